/*
 * Feeds a pull-to-refresh staggered grid of diary posts. The base PullRefreshAdapter asks this
 * class for the content count, holders and bindings, while appendDiaries and setDiaries change the
 * list and notify the view. Each cell attaches its listeners once, in the holder constructor, and
 * reads its data from view tags that bind rewrites, so recycled cells act on the diary they
 * currently show. Outside the viewer's own profile, the praise area likes or unlikes through
 * CommunityApi and refreshes the cell on reply.
 */
package com.zalmetra.mobileshop.biz.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.click.SchemeRouter;
import app.net.callback.TaskCallback;
import analysis.judge.AnalysisView;
import community.CommunityApi;
import notice.RequestError;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.databinding.MainSearchDiaryGridCellBinding;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DiaryStaggerGridAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {

    /**
     * Backing list in content order; an index here is the position the base adapter passes to
     * bind.
     */
    private List<Diary> diaries = new ArrayList<>();
    /**
     * Fixed per adapter, it decides in every holder constructor whether the praise area is
     * clickable and which praise view is visible.
     */
    private final boolean isOwnProfile;
    private CommunityApi praiseClient;

    public DiaryStaggerGridAdapter(Context context, boolean isOwnProfile) {
        this.praiseClient = new CommunityApi(context);
        this.isOwnProfile = isOwnProfile;

    }

    @Override
    public int getContentCount() {
        return this.diaries.size();
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder contentViewHolder, int position) {
        DiaryGridViewHolder.bind((DiaryGridViewHolder)contentViewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new DiaryGridViewHolder(MainSearchDiaryGridCellBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void appendDiaries(List<Diary> list) {
        // Start is read before adding, so it is the first new index: with 10 diaries and 5
        // appended, positions 10 to 14 are reported as inserted. An empty list reports zero
        // insertions.
        int start = getContentCount();
        this.diaries.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setDiaries(List<Diary> items) {
        // Full replacement reports a whole data-set change, because old positions no longer line
        // up.
        this.diaries.clear();
        this.diaries.addAll(items);
        notifyDataSetChanged();
    }

    private class DiaryGridViewHolder extends RecyclerView.ViewHolder {
        private MainSearchDiaryGridCellBinding binding;
        private Diary diary;
        private int position;

        DiaryGridViewHolder(MainSearchDiaryGridCellBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // The diary comes from the root's tag rather than a field, because this listener
            // outlives any one binding.
            this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Diary diary = (Diary) view.getTag();
                    SchemeRouter.openLink(view.getContext(), diary.action);
                }
            });
            // Avatar tap opens the author's profile, using the user id from the tag.
            this.binding.userAvatarContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Diary diary = (Diary) view.getTag();
                    PersonDetailActivity.start(view.getContext(), diary.author.userId);
                }
            });
            if (!isOwnProfile) {
                this.binding.praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The praise area's tag is the holder itself, so diary and position are
                        // those of the latest bind at tap time.
                        final DiaryGridViewHolder holder = (DiaryGridViewHolder) view.getTag();
                        // These values are copied into finals before the request, so the reply
                        // updates the tapped diary and notifies its position even if the holder is
                        // rebound meanwhile.
                        final Diary clickedDiary = holder.diary;
                        final int clickedPosition = holder.position;
                        // Current liked state picks the request: digPost when not liked,
                        // cancelDigPost when liked.
                        if (!holder.diary.liked) {
                            praiseClient.digPost(holder.diary.postId, null, new TaskCallback() {
                                @Override
                                public void onResult(String taskId, boolean success, Object rslt) {
                                    Boolean result = (Boolean) rslt;
                                    clickedDiary.liked = true;
                                    // The count moves by one in the model, e.g. 7 becomes 8, and
                                    // notifyItemChanged rebinds the cell so icon and count are
                                    // redrawn from the diary.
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

            // Own-profile cells show praiseZan and hide the tappable praiseIcon; other cells do
            // the opposite.
            if (isOwnProfile) {
                this.binding.praiseZan.setVisibility(View.VISIBLE);
                this.binding.praiseIcon.setVisibility(View.GONE);
            } else {
                this.binding.praiseZan.setVisibility(View.GONE);
                this.binding.praiseIcon.setVisibility(View.VISIBLE);
            }
        }


        static void bind( DiaryGridViewHolder holder, int position) {
            // Static, so it reaches the list through getOuter; position must be a valid content
            // index. Diary and position are stored on the holder for the praise handler.
            Diary diary = holder.getOuter().diaries.get(position);
            holder.position = position;
            holder.diary = diary;


            // author, middleImage and its photo must be non-null, or binding throws.
            holder.binding.coverImage.setImageURI(diary.middleImage.photo.imgMiddle);
            holder.binding.userAvatar.setImageURI(diary.author.imgUrl);
            holder.binding.userName.setText(diary.author.displayName);

            holder.binding.descText.setTag(diary);
            // Falls back to the description when the post has no title
            holder.binding.descText.setText(StringUtils.isEmpty(diary.postTitle) ? diary.description : diary.postTitle);

            holder.binding.praiseCount.setText(String.valueOf(diary.likeCount));
            // Icon follows the stored liked flag, which the praise replies flip before notifying
            // this position.
            if (diary.liked) {
                holder.binding.praiseIcon.setImageResource(R.drawable.ic_praise_on);
            } else {
                holder.binding.praiseIcon.setImageResource(R.drawable.ic_praise_off);
            }


            // Tags are rewritten on every bind for the constructor's listeners. The root is then
            // cast to AnalysisView for exposure tracking under "search_post", so the cell layout's
            // root must be that type.
            holder.binding.getRoot().setTag(diary);
            holder.binding.userAvatarContainer.setTag(diary);
            holder.binding.praiseLayout.setTag(holder);

            ((AnalysisView) holder.binding.getRoot()).setData(new ExposureItem(holder.diary.action, "search_post"));
        }

        /**
         * Lets the static bind reach the enclosing adapter's list.
         */
        private DiaryStaggerGridAdapter getOuter(){
            return DiaryStaggerGridAdapter.this;
        }
    }
}
