/*
 * Flattens a SearchResult into one typed list of SearchItem rows and renders each row with a
 * matching view holder inside a pull-to-refresh list. updateItems rebuilds the list in a fixed
 * order, storing an integer type and a payload for each row. getContentItemViewType reports that
 * type, createContentViewHolder builds the holder for it, and bindContentViewHolder casts the
 * payload back to the model for that type. The type codes must therefore agree across these
 * methods: 1 tags, 2 hot diaries, 3 banner images, 4 goods pairs, 5 diaries, 6 users, 8 HTML text.
 * createContentViewHolder also records the parent view, whose width the banner rows later use for
 * sizing.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity;
import com.zalmetra.mobileshop.biz.account.protocol.User;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisSimpleDraweeView;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.biz.community.widget.DiaryFeedItemViewHolder;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoView;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAladin;
import com.zalmetra.mobileshop.databinding.DiaryGridCellBinding;

import community.CommunityApi;
import app.drawable.StateDrawableBuilder;
import json.model.ImageLink;
import app.click.SchemeRouter;
import searchdata.SearchItem;
import result.SearchResult;
import text.StringUtils;
import app.util3.ViewUtils;
import app.userapi.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区搜索结果的列表适配器
 */
public class CommunitySearchResultAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {

    /**
     * Last parent passed to createContentViewHolder; the banner adapter reads its width to size
     * each image, and it is set before any row binds.
     */
    private View parentView;
    /**
     * Handed to every diary row holder created for type 5.
     */
    private CommunityApi communityApi;
    /**
     * May be null, in which case tag clicks are ignored.
     */
    private OnTagClickListener onTagClickListener;
    protected Context context;
    /**
     * Rows in display order, replaced wholesale by updateItems; each entry's type selects the
     * holder and its data field holds the matching payload.
     */
    List<SearchItem> items = new ArrayList();

    public interface OnTagClickListener {
        void onTagClick(Tag tag);
    }

    /**
     * Holds one line of HTML-formatted header or footer text (type 8).
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.search_result_item_text);
        }
    }

    /**
     * Shows one row of two goods (type 4).
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        GoodsTwoView goodsView;

        /**
         * Index 0 passes 8 to the bottom and 0 to the top divider, and any other index does the
         * reverse; this adapter always passes 1.
         */
        GoodsViewHolder(GoodsTwoView goodsTwoView, int index) {
            super(goodsTwoView);
            this.goodsView = goodsTwoView;
            if (index == 0) {
                this.goodsView.setBottomVisible(8);
                this.goodsView.setTopDividerVisible(0);
            } else {
                this.goodsView.setBottomVisible(0);
                this.goodsView.setTopDividerVisible(8);
            }
            int dp_10 = ViewUtils.dpToPxOrZero(context, 10);
            // Bottom padding is half the side padding: where 10dp is 30px, the sides get 30px and
            // the bottom gets 15px.
            this.goodsView.setBackgroundPadding(dp_10, 0, dp_10, dp_10 / 2);
            this.goodsView.setMiddleDividerLen(dp_10);
        }
    }

    /**
     * Horizontal strip of suggested tags (type 1) on gray backgrounds with a 15dp radius and 7dp
     * gaps.
     */
    private class TagViewHolder extends RecyclerView.ViewHolder {
        HorizontalTagView tagView;

        TagViewHolder(View view) {
            super(view);
            this.tagView = (HorizontalTagView) view.findViewById(R.id.hor_tag_view);
            this.tagView.setPadding(ViewUtils.dpToPxOrZero(context, 10), 0, ViewUtils.dpToPxOrZero(context, 10), 0);
            this.tagView.setDividerLen(ViewUtils.dpToPxOrZero(context, 7));
            StateDrawableBuilder builder = new StateDrawableBuilder(ContextCompat.getColor(context, R.color.BgColorGray), 0, 0, ViewUtils.dpToPxOrZero(context, 15));
            this.tagView.setTagViewBackground(builder);
            this.tagView.setOnTagItemClickListener(new HorizontalTagView.OnTagItemClickListener() {
                @Override
                public void onTagItemClick(View view, Tag tag) {
                    // The listener is checked on each click, so a null listener just drops the
                    // tap.
                    if (CommunitySearchResultAdapter.this.onTagClickListener != null) {
                        CommunitySearchResultAdapter.this.onTagClickListener.onTagClick(tag);
                    }
                }
            });
        }
    }

    /**
     * User row (type 6) with avatar, level badge, name, counts and a follow button; user is
     * assigned during bind.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        SimpleDraweeView levelImageView;
        TextView nameView;
        TextView followButton;
        TextView introView;
        private UserApi followHelper;
        User user;

        UserViewHolder(View view) {
            super(view);
            this.followHelper = new UserApi(view.getContext());
            this.avatarView = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
            this.levelImageView = (SimpleDraweeView) view.findViewById(R.id.user_level_image);
            this.nameView = (TextView) view.findViewById(R.id.user_name);
            this.introView = (TextView) view.findViewById(R.id.user_intro);
            this.followButton = (TextView) view.findViewById(R.id.follow);
            this.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's tag is this holder (set below), so the click reads whichever
                    // user is currently bound, even after the holder is reused.
                    UserViewHolder holder = (UserViewHolder) view.getTag();
                    if (holder != null) {
                        UserViewHolder.toggleFollow(UserViewHolder.this, holder.user);
                    }
                }
            });
            this.followButton.setTag(this);
            // A tap anywhere else on the row opens that user's profile by userId, again finding
            // the holder through the view tag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserViewHolder holder = (UserViewHolder) view.getTag();
                    if (holder != null) {
                        PersonDetailActivity.start(view.getContext(), holder.user.userId);
                    }
                }
            });
            view.setTag(this);
        }

        /**
         * Chooses unfollow or follow from the user's current followed flag and passes the holder
         * and user to the callback object.
         */
        static void toggleFollow(UserViewHolder holder, User user) {
            if (user.followed) {
                holder.followHelper.cancelFollowUser(user.userId, new UnfollowCallback(holder, user));
            } else {
                holder.followHelper.followUser(user.userId, new FollowCallback(holder, user));
            }
        }
    }

    /**
     * Hot diary row (type 2): a horizontal list with its own SearchDiaryAdapter, 5dp left padding
     * and 5dp gaps.
     */
    private class HotDiaryViewHolder extends RecyclerView.ViewHolder {
        SearchDiaryAdapter adapter;
        HorRecyclerView recyclerView;

        HotDiaryViewHolder(View view) {
            super(view);
            this.recyclerView = (HorRecyclerView) view.findViewById(R.id.hor_recycler_view);
            this.recyclerView.setPadding(ViewUtils.dpToPxOrZero(context, 5), 0, 0, 0);
            this.recyclerView.setDividerWidth(ViewUtils.dpToPxOrZero(context, 5));
            this.adapter = new SearchDiaryAdapter();
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    /**
     * Banner row (type 3): a horizontal list of tappable images taken from a SearchAladin payload.
     */
    private class AladinViewHolder extends RecyclerView.ViewHolder {
        SearchAladin aladin;
        AladinAdapter adapter;
        HorRecyclerView recyclerView;

        /**
         * Reads its images from the enclosing holder's aladin field, which is null until bind, so
         * this adapter is attached to the list only in bindContentViewHolder.
         */
        private class AladinAdapter extends RecyclerView.Adapter {

            private class AladinItemViewHolder extends RecyclerView.ViewHolder {
                ImageLink item;
                AnalysisSimpleDraweeView image;

                AladinItemViewHolder(View view) {
                    super(view);
                    this.image = (AnalysisSimpleDraweeView) view;
                }
            }

            AladinAdapter() {
            }

            @Override
            public int getItemCount() {
                return AladinViewHolder.this.aladin.imageLinks.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
                int width;
                int count = getItemCount();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                // With several banners each one leaves room for the next to peek in
                if (count > 1) {
                    // Example: a 1080px parent at 3x density gives 1080 - 150 = 930px per banner.
                    width = CommunitySearchResultAdapter.this.parentView.getWidth() - ViewUtils.dpToPxOrZero(CommunitySearchResultAdapter.this.parentView.getContext(), 50);
                } else {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                lp.width = width;
                holder.itemView.setLayoutParams(lp);
                ImageLink item = AladinViewHolder.this.aladin.imageLinks.get(pos);
                AladinItemViewHolder aladinHolder = (AladinItemViewHolder) holder;
                // The item is stored on the holder so the click listener can read its action.
                aladinHolder.image.setImageURI(Uri.parse(item.img));
                aladinHolder.item = item;
                // Attaches an ExposureItem built from the banner's action.
                aladinHolder.image.setData(new ExposureItem(item.action, "搜索结果"));
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
                AnalysisSimpleDraweeView image = new AnalysisSimpleDraweeView(viewGroup.getContext());
                AladinItemViewHolder aladinHolder = new AladinItemViewHolder(image);
                image.setTag(aladinHolder);
                // Height follows from width at 2.58:1, so a 930px banner is about 360px tall.
                image.setAspectRatio(2.58f);
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                image.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(viewGroup.getContext(), R.drawable.default_image_small), ScalingUtils.ScaleType.CENTER);
                RoundingParams params = new RoundingParams();
                params.setCornersRadius(ViewUtils.dpToPxOrZero(viewGroup.getContext(), 5));
                image.getHierarchy().setRoundingParams(params);
                // Starts at full width and wrap-content height; bind overrides the width when
                // there are several banners.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, -2);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AladinItemViewHolder holder = (AladinItemViewHolder) view.getTag();
                        // The holder comes from the tag set on the image above, and its item is
                        // the one last bound.
                        SchemeRouter.openLink(view.getContext(), holder.item.action);
                    }
                });
                int dp_10 = ViewUtils.dpToPxOrZero(viewGroup.getContext(), 10);
                // 10dp margins on all four sides.
                lp.setMargins(dp_10, dp_10, dp_10, dp_10);
                image.setLayoutParams(lp);
                return aladinHolder;
            }
        }

        AladinViewHolder(View view) {
            super(view);
            this.recyclerView = (HorRecyclerView) view.findViewById(R.id.hor_recycler_view);
            // Created here but attached in bind, after aladin has a value.
            this.adapter = new AladinAdapter();
        }
    }

    /**
     * Keeps the context for dp conversions and strings, and creates the CommunityApi given to
     * diary rows.
     */
    public CommunitySearchResultAdapter(Context context, OnTagClickListener listener) {
        this.context = context;
        this.communityApi = new CommunityApi(context);
        this.onTagClickListener = listener;
    }

    @Override
    public int getContentCount() {
        return this.items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // Returns the type code stored by updateItems.
        return this.items.get(position).type;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch reads the row at position and casts its payload to the model that
        // updateItems stored for that type.
        int type = getItemViewType(position);
        if (type == 3) {
            SearchItem item = this.items.get(position);
            AladinViewHolder aladinHolder = (AladinViewHolder) holder;
            aladinHolder.aladin = (SearchAladin) item.data;
            aladinHolder.recyclerView.setVisibility(View.VISIBLE);
            // Setting the adapter again makes the list reload from the newly assigned aladin.
            aladinHolder.recyclerView.setAdapter(aladinHolder.adapter);
            return;
        } else if(type == 5){
			SearchItem item = this.items.get(position);
			((DiaryFeedItemViewHolder) holder).bind((Diary) item.data);
			return;
		}
        else if (type == 4) {
            SearchItem item = this.items.get(position);
            ((GoodsViewHolder) holder).goodsView.setData((Pair) item.data, 0);
            return;
        } else if (type == 2) {
            SearchItem item = this.items.get(position);
            HotDiaryViewHolder hotDiaryHolder = (HotDiaryViewHolder) holder;
            hotDiaryHolder.adapter.setDiaries((List) item.data);
            // Resets the scroll so a reused row does not keep the previous list's offset.
            hotDiaryHolder.recyclerView.scrollToPosition(0);
            return;
        } else if (type == 6) {
            SearchItem item = this.items.get(position);
            UserViewHolder userHolder = (UserViewHolder) holder;
            User user = (User) item.data;
            userHolder.user = user;
            userHolder.avatarView.setImageURI(user.imgUrl);
            if (!StringUtils.isEmpty(user.levelIcon)) {
                userHolder.levelImageView.setVisibility(View.VISIBLE);
                userHolder.levelImageView.setImageURI(Uri.parse(user.levelIcon));
            } else {
                userHolder.levelImageView.setVisibility(View.GONE);
            }
            userHolder.nameView.setText(user.displayName);
            // The intro shows the fans count and then the follow count through the
            // follow_user_info format.
            userHolder.introView.setText(this.context.getString(R.string.follow_user_info, Integer.valueOf(user.fansCount), Integer.valueOf(user.followCount)));
            // The follow button is hidden for the user that UserInfo.isSameUser matches.
            if (UserInfo.isSameUser(user)) {
                userHolder.followButton.setVisibility(View.GONE);
            } else {
                userHolder.followButton.setVisibility(View.VISIBLE);
            }
            // Followed users get the gray button and the followed label; all others get the gold
            // button and the follow label.
            if (user.followed) {
                userHolder.followButton.setBackgroundResource(R.drawable.btn_round_gray);
                userHolder.followButton.setText(this.context.getString(R.string.followed));
            } else {
                userHolder.followButton.setBackgroundResource(R.drawable.btn_gold_round);
                userHolder.followButton.setText(this.context.getString(R.string.follow));
            }
            return;
        } else if (type == 1) {
            SearchItem item = this.items.get(position);
            ((TagViewHolder) holder).tagView.setTags((List) item.data);
            return;
        } else if (type == 8) {
            SearchItem item = this.items.get(position);
            ((TextViewHolder) holder).textView.setText(Html.fromHtml((String) item.data));
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int type) {
        // Records the parent so banner rows can size themselves against its width.
        this.parentView = viewGroup;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (type) {
            case 1:
                return new TagViewHolder(inflater.inflate(R.layout.search_result_list_header_suggest_tag, viewGroup, false));
            case 2:
                return new HotDiaryViewHolder(inflater.inflate(R.layout.search_result_item_hot_diary, viewGroup, false));
            case 3:
                return new AladinViewHolder(inflater.inflate(R.layout.search_result_item_aladin, viewGroup, false));
            case 4:
                return new GoodsViewHolder(new GoodsTwoView(viewGroup.getContext(), null), 1);
            case 5:
                // Diary rows use DiaryFeedItemViewHolder with the search_post label and the shared
                // CommunityApi.
                return new DiaryFeedItemViewHolder(DiaryGridCellBinding.inflate(inflater, viewGroup, false), false, "search_post", this.communityApi);
            case 6:
                return new UserViewHolder(inflater.inflate(R.layout.user_list_cell, viewGroup, false));
            case 8:
                return new TextViewHolder(inflater.inflate(R.layout.search_result_list_header_text, viewGroup, false));
            // Unknown type codes yield no holder; updateItems emits only 2, 3, 4, 5, 6 and 8.
            default:
                return null;
        }
    }

    /**
     * Clears the rows and rebuilds them in this order: header text, hot diaries, banner, each
     * diary, top goods pairs, footer text, remaining goods pairs, each user. Empty sections add
     * nothing. The hotDiaries, diaries, topGoods, goodsList and users lists are read without null
     * checks, so a non-null result needs all of them present.
     */
    public void updateItems(SearchResult result) {
        this.items.clear();
        if (result != null) {
            if (!StringUtils.isEmpty(result.headerText)) {
                this.items.add(new SearchItem(8, result.headerText));
            }
            if (result.hotDiaries.size() > 0) {
                this.items.add(new SearchItem(2, result.hotDiaries));
            }
            if (result.aladin != null) {
                this.items.add(new SearchItem(3, result.aladin));
            }
            result.diaries.size();
            for (int i = 0; i < result.diaries.size(); i++) {
                this.items.add(new SearchItem(5, result.diaries.get(i)));
            }
            // Goods are shown two per row
            int topCount = result.topGoods.size();
            int topIndex = 0;
            // Example: 5 top goods give the rows (0,1), (2,3) and (4,null).
            while (topIndex < topCount) {
                SimpleGoods firstGoods = result.topGoods.get(topIndex);
                SimpleGoods secondGoods = null;
                int nextIndex = topIndex + 1;
                // Guards the odd last item, which gets a null partner.
                if (nextIndex < topCount) {
                    secondGoods = result.topGoods.get(nextIndex);
                }
                Pair<SimpleGoods, SimpleGoods> pair = new Pair<>(firstGoods, secondGoods);
                this.items.add(new SearchItem(4, pair));
                topIndex += 2;
            }
            if (!StringUtils.isEmpty(result.footerText)) {
                this.items.add(new SearchItem(8, result.footerText));
            }
            int goodsCount = result.goodsList.size();
            int goodsIndex = 0;
            // The same pairing is applied to the main goods list, which follows the footer text.
            while (goodsIndex < goodsCount) {
                SimpleGoods firstGoods = result.goodsList.get(goodsIndex);
                SimpleGoods secondGoods = null;
                int nextIndex = goodsIndex + 1;
                if (nextIndex < goodsCount) {
                    secondGoods = result.goodsList.get(nextIndex);
                }
                Pair<SimpleGoods, SimpleGoods> pair = new Pair<>(firstGoods, secondGoods);
                this.items.add(new SearchItem(4, pair));
                goodsIndex += 2;
            }
            int userCount = result.users.size();
            for (int i = 0; i < userCount; i++) {
                User user = result.users.get(i);
                this.items.add(new SearchItem(6, user));
            }
            // Refreshes only when a result was given.
            notifyDataSetChanged();
        }
    }
}
