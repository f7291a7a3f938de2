/*
 * Feeds a pull-to-refresh staggered grid that mixes banner cells and diary cells from one list of
 * ValueWithCode entries. Each entry's code is both its view type and the key to its value's type:
 * 1 means an ImageAction banner, anything else a Diary. The same code drives holder creation and
 * binding, so the casts in bind match the holder built for that entry. Diary cells attach
 * listeners once and read the current diary or holder from tags. Outside the viewer's own profile,
 * the praise hotspot likes or unlikes through CommunityApi and then refreshes the cell.
 */
package com.zalmetra.mobileshop.biz.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.click.SchemeRouter;
import app.net.callback.TaskCallback;
import app.community2.ValueWithCode;
import community.CommunityApi;
import notice.RequestError;
import com.zalmetra.component.protocol.ImageAction;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.databinding.CommunityPostBannerGridCellBinding;
import com.zalmetra.mobileshop.databinding.DiaryGridCellBinding;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PostStaggerGridAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {

    /**
     * Code selects the cell type, and value holds the matching ImageAction or Diary.
     */
    private List<ValueWithCode> items = new ArrayList<>();
    private final boolean isOwnProfile;
    private CommunityApi praiseClient;

    public PostStaggerGridAdapter(Context context, boolean isOwnProfile) {
        this.praiseClient = new CommunityApi(context);
        this.isOwnProfile = isOwnProfile;

    }

    @Override
    public int getContentCount() {
        return this.items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // Returning the code makes it the viewType handed to createContentViewHolder; for example,
        // code 1 yields a BannerViewHolder.
        return items.get(position).code;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder contentViewHolder, int position) {
        // View type 1 is a banner, everything else is a diary cell
        if(items.get(position).code == 1){
            ((BannerViewHolder) contentViewHolder).bind((ImageAction) items.get(position).value);
        }else{
            PostDiaryViewHolder.bind((PostDiaryViewHolder)contentViewHolder,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Any code other than 1, including unknown ones, gets a diary cell, whose bind then casts
        // the value to Diary.
        if(viewType == 1){
            return new BannerViewHolder(CommunityPostBannerGridCellBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }else {
            return new PostDiaryViewHolder(DiaryGridCellBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    public void appendItems(List<ValueWithCode<Object>> items) {
        // The parameter shadows the field, so items.size() here is the appended count. Start is
        // derived after adding: 10 existing plus 5 new gives 15 minus 5, so positions 10 to 14.
        this.items.addAll(items);
        notifyItemRangeInserted(getContentCount() - items.size(), items.size());
    }

    public void setItems(List<ValueWithCode<Object>> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Static because it needs nothing from the adapter; the link travels in the image's tag.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private CommunityPostBannerGridCellBinding binding;

        public BannerViewHolder(final CommunityPostBannerGridCellBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // Reads the action string stored by bind, so this one listener serves every banner the
            // holder shows.
            this.binding.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String link = (String) view.getTag();
                    SchemeRouter.openLink(view.getContext(), link);
                }
            });
        }

        public void bind(ImageAction imageAction) {
            this.binding.bannerImage.setImageURI(imageAction.image);
            this.binding.bannerImage.setTag(imageAction.action);
        }
    }

    private class PostDiaryViewHolder extends RecyclerView.ViewHolder {
        private DiaryGridCellBinding binding;
        private Diary diary;
        private int position;

        PostDiaryViewHolder(DiaryGridCellBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Diary diary = (Diary) view.getTag();
                    SchemeRouter.openLink(view.getContext(), diary.action);
                }
            });
            this.binding.userAvatarContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Diary diary = (Diary) view.getTag();
                    PersonDetailActivity.start(view.getContext(), diary.author.userId);
                }
            });
            // On the own profile the hotspot gets no listener and only shows the state drawn in
            // bind.
            if (!isOwnProfile) {
                this.binding.praiseHotspot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The hotspot's tag is the holder, giving diary and position from its
                        // latest bind. They are captured in finals so the reply updates the tapped
                        // diary and its position even after rebinding.
                        final PostDiaryViewHolder holder = (PostDiaryViewHolder) view.getTag();
                        final Diary clickedDiary = holder.diary;
                        final int clickedPosition = holder.position;
                        // Not liked sends digPost and liked sends cancelDigPost. On reply the flag
                        // flips, the count moves by one (3 becomes 4 on like), and
                        // notifyItemChanged rebinds that cell.
                        if (!holder.diary.liked) {
                            praiseClient.digPost(holder.diary.postId, null, new TaskCallback() {
                                @Override
                                public void onResult(String taskId, boolean success, Object rslt) {
                                    Boolean result = (Boolean) rslt;
                                    clickedDiary.liked = true;
                                    clickedDiary.likeCount++;
                                    notifyItemChanged(clickedPosition);
                                }

                                @Override
                                public void onMessage(String taskId, RequestError error) {

                                }
                            });
                        } else {
                            praiseClient.cancelDigPost(holder.diary.postId, null, new TaskCallback() {
                                @Override
                                public void onResult(String taskId, boolean success, Object rslt) {
                                    Boolean result = (Boolean) rslt;
                                    clickedDiary.liked = false;
                                    clickedDiary.likeCount--;
                                    notifyItemChanged(clickedPosition);
                                }

                                @Override
                                public void onMessage(String taskId, RequestError error) {

                                }
                            });
                        }
                    }
                });
            }
        }

        static void bind(PostDiaryViewHolder holder, int position) {
            // The entry must hold a Diary, which bindContentViewHolder ensures by routing code 1
            // entries to the banner holder.
            Diary diary = (Diary) holder.getOuter().items.get(position).value;
            holder.diary = diary;
            holder.position = position;

            // Aspect ratio is set from the middle image's scale before the cover is loaded.
            holder.binding.diaryCover.setAspectRatio(diary.middleImage.scale);
            holder.binding.diaryCover.setImageURI(diary.middleImage.photo.imgMiddle);
            holder.binding.userAvatar.setImageURI(diary.author.imgUrl);
            holder.binding.userName.setText(diary.author.displayName);

            holder.binding.diaryDesc.setTag(diary);
            holder.binding.diaryDesc.setText(StringUtils.isEmpty(diary.postTitle) ? diary.description : diary.postTitle);

            holder.binding.diaryPraiseCount.setText(String.valueOf(diary.likeCount));
            // Both branches set the applause view and the count colour, so a recycled cell never
            // keeps the previous diary's state.
            if (diary.liked) {
                holder.binding.applauseView.applaud();
                holder.binding.diaryPraiseCount.setTextColor(ContextCompat.getColor(holder.binding.getRoot().getContext(), R.color.TextColorGrayDark));
            } else {
                holder.binding.applauseView.cancelOrReset();
                holder.binding.diaryPraiseCount.setTextColor(ContextCompat.getColor(holder.binding.getRoot().getContext(), R.color.TextColorGrayMiddle));
            }

            // Tags are rewritten on every bind so the constructor's listeners see the current
            // diary and holder.
            holder.binding.getRoot().setTag(holder.diary);
            holder.binding.userAvatarContainer.setTag(holder.diary);
            holder.binding.praiseHotspot.setTag(holder);
        }

        /**
         * Lets the static bind reach the enclosing adapter's items.
         */
        private PostStaggerGridAdapter getOuter(){
            return PostStaggerGridAdapter.this;
        }
    }
}
