/*
 * Feeds a pull-to-refresh list of ordered goods waiting for or carrying a comment, with a tab row
 * that can be pinned. setData flattens an optional ad banner, the tab row with a count, and either
 * one row per goods item or a single empty-hint row into items, each tagged with a code used as
 * the view type: 0 tab, 1 uncommented goods, 2 ad, 3 commented goods, 4 empty hint.
 * createContentViewHolder and bindContentViewHolder both switch on that code, so a code must map
 * to the same holder class in both. Tab picks and item clicks leave through the
 * CommentActionListener.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.comment.ImageActionItem;
import app.comment.TypedValue2;
import app.security.TextSpans;
import app.util3.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.zalmetra.component.protocol.ImageAction;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RatingBar;
import com.zalmetra.component.ui.view.pullrefresh.PinnedRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.tagview.TagListMultiView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.CommentImageContainer;
import com.zalmetra.mobileshop.biz.goods.protocol.Comment;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import text.StringUtils;

public class CommentCenterAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter implements PinnedRecyclerView.PinnedAdapter {
    /**
     * Last value passed to setData; its action decides whether an ad row sits at position 0, which
     * shifts the tab row and the empty-row height.
     */
    public ImageActionItem data;
    /**
     * May be null; the tab listener checks it before each call.
     */
    CommentActionListener listener;
    /**
     * Captured from the first parent seen in createContentViewHolder, so it is set before any
     * bind; the empty row reads its size.
     */
    private RecyclerView recyclerView;
    final Context context;
    /**
     * Rebuilt from scratch by each setData call; each entry's code is both its view type and the
     * key for casting its value.
     */
    List<TypedValue2<?>> items = new ArrayList<>();
    /**
     * 0 shows the uncommented tab and code 1 rows, any other value the commented tab and code 3
     * rows.
     */
    private int tabIndex = 0;

    public interface CommentActionListener {
        void onCommentClicked(GoodsCommentListItemData item);

        void onReplyClicked(GoodsCommentListItemData item);

        void onTabSelected2(int i);
    }

    /**
     * Shows the ad banner; the action is kept as the image's tag next to the dispatch listener
     * attached to it.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private final NetImageView adImage = ((NetImageView) this.itemView.findViewById(R.id.netImageView));

        AdViewHolder(@NonNull View itemView) {
            super(itemView);
            this.adImage.setOnClickListener(new ClickDispatchListener(this));
        }

        /**
         * The aspect ratio comes from the ad's scale, the same value the empty row uses to work
         * out the banner's height.
         */
        public void bindAd(ImageAction ad) {
            this.adImage.setAspectRatio(ad.scale);
            this.adImage.setTag(ad.action);
            this.adImage.setGifUrl(ad.image);
        }
    }

    /**
     * Row for a goods item that already has a comment: rating, photos, tags, text, an optional
     * appended comment and an optional official reply.
     */
    public class CommentedViewHolder extends RecyclerView.ViewHolder {
        final CommentCenterAdapter adapter = CommentCenterAdapter.this;
        final TextView addContent;

        final View addLayout;
        final TextView addMore;

        final TextView addTime;
        final Button commentButton;
        final TextView commentText;
        final TextView commentedStatus;
        final TextView dateText;
        final TextView goodsName;
        final TextView goodsTag;
        final View goodsInfoView;
        final NetImageView goodsImage;
        final View moreView;
        final TagListMultiView tagList;
        final RatingBar ratingBar;
        final CommentImageContainer imagesContainer;
        final CommentImageContainer addImagesContainer;

        final View officialReplyLayout;
        final View officialReplyMore;
        final TextView officialReplyText;

        CommentedViewHolder(View itemView) {
            super(itemView);
            this.goodsInfoView = itemView.findViewById(R.id.viewGoodsInfo);
            this.goodsImage = ((NetImageView) itemView.findViewById(R.id.imgGoods));
            this.goodsName = ((TextView) itemView.findViewById(R.id.tvGoodsName));
            this.goodsTag = ((TextView) itemView.findViewById(R.id.tvGoodsTag));
            this.commentButton = ((Button) itemView.findViewById(R.id.btnComment));
            this.commentText = ((TextView) itemView.findViewById(R.id.tvCommentConent));
            this.tagList = ((TagListMultiView) itemView.findViewById(R.id.tagListComments));

            this.officialReplyLayout = itemView.findViewById(R.id.llOfficialReply);
            this.officialReplyMore = itemView.findViewById(R.id.tvOfficialReplyMore);
            this.officialReplyText = (TextView) itemView.findViewById(R.id.tvOfficialReply);

            this.ratingBar = (RatingBar) itemView.findViewById(R.id.comment_rating_bar);
            this.imagesContainer = (CommentImageContainer) itemView.findViewById(R.id.comment_images_container);
            this.moreView = itemView.findViewById(R.id.comment_more);
            this.addLayout = itemView.findViewById(R.id.comment_add_layout);
            this.addContent = (TextView) itemView.findViewById(R.id.comment_add_content);
            this.addMore = (TextView) itemView.findViewById(R.id.comment_add_more);
            this.addImagesContainer = (CommentImageContainer) itemView.findViewById(R.id.comment_add_images_container);
            this.addTime = (TextView) itemView.findViewById(R.id.comment_add_time);
            this.commentedStatus = (TextView) itemView.findViewById(R.id.tvCommented);
            this.dateText = (TextView) itemView.findViewById(R.id.tvDate);
            // The three listeners differ only by the index 0, 1 or 2, one each for the goods
            // block, the whole row and the reply button.
            this.goodsInfoView.setOnClickListener(new CommentItemClickListener(this, 0));

            itemView.setOnClickListener(new CommentItemClickListener(this, 1));
            this.commentButton.setOnClickListener(new CommentItemClickListener(this, 2));

            // Tag styling is fixed once per holder, since bind only swaps the tag strings.
            this.tagList.setTagViewTextColor(ContextCompat.getColorStateList(context, R.color.TextColorGrayMiddle));
            this.tagList.setTagHasItemBg(false);
            this.tagList.setTagPadding(7, 2, 7, 2);
            this.tagList.setTagTextSize(12);
            this.ratingBar.setClickable(false);
        }

        /**
         * Every optional part is set both visible and gone, because recycled holders keep the
         * state of the item they showed before.
         */
        void bind(GoodsCommentListItemData item) {
            // A null item leaves the views as they were, so a recycled holder still shows its
            // previous item.
            if (item == null) {
                return;
            }
            // The item is stored as the tag on each view that has a CommentItemClickListener.
            this.itemView.setTag(item);
            this.goodsInfoView.setTag(item);
            this.goodsImage.setGifUrl(item.orderGoods.photo.url);
            this.goodsName.setText(item.orderGoods.goodsName);
            this.dateText.setText(item.comment.ctime);
            this.goodsTag.setText(item.goodsSpec);
            this.goodsTag.setVisibility(StringUtils.isEmpty(item.goodsSpec) ? View.GONE : View.VISIBLE);
            this.ratingBar.setLevel(item.comment.score);
            // comment.photos must not be null; an empty list hides the image strip.
            if (item.comment.photos.size() > 0) {
                this.imagesContainer.setVisibility(View.VISIBLE);
                this.imagesContainer.setImages(item.comment.photos);
            } else {
                this.imagesContainer.setVisibility(View.GONE);
            }
            this.tagList.setTagStrs(item.comment.tags);
            this.commentText.setText(item.comment.content);
            this.commentText.setVisibility(StringUtils.isEmpty(item.comment.content) ? View.GONE : View.VISIBLE);
            // The reply button shows only while canReply is true, and its tag carries the item.
            this.commentButton.setVisibility(item.comment.canReply ? View.VISIBLE : View.GONE);
            this.commentButton.setTag(item);
            Comment comment = item.comment;
            // canReply wins over userReply; with both false the plain commented status shows.
            if (comment.canReply) {
                this.commentedStatus.setText(R.string.comment_list_can_reply);
            } else if (comment.userReply) {
                this.commentedStatus.setText(R.string.comment_list_comment_replyed);
            } else {
                this.commentedStatus.setText(R.string.comment_list_commented);
            }
            // appendComment.photos must not be null when an appended comment is present.
            if (item.appendComment != null) {
                this.addLayout.setVisibility(View.VISIBLE);
                if (item.appendComment.photos.size() > 0) {
                    this.addImagesContainer.setVisibility(View.VISIBLE);
                    this.addImagesContainer.setImages(item.appendComment.photos);
                } else {
                    this.addImagesContainer.setVisibility(View.GONE);
                }
                this.addContent.setText(item.appendComment.content);
                this.addTime.setText(item.appendComment.ctime);
                this.addTime.setVisibility(StringUtils.isEmpty(item.appendComment.ctime) ? View.GONE : View.VISIBLE);
            } else {
                this.addLayout.setVisibility(View.GONE);
            }
            if (item.replyComment != null) {
                this.officialReplyLayout.setVisibility(View.VISIBLE);
                Comment reply = item.replyComment;
                // The reply's author and content fill the string resource's placeholders and the
                // result is parsed as HTML.
                this.officialReplyText.setText(Html.fromHtml(context.getString(R.string.comment_reply_wd,
                        reply.author, reply.content)));
            } else {
                this.officialReplyLayout.setVisibility(View.GONE);
            }
            // Runs once the item has been laid out
            this.itemView.post(new EllipsisVisibilityRunnable(this));
        }
    }

    /**
     * Single row shown when the chosen tab has no items; it stretches to fill the rest of the
     * list.
     */
    private class EmptyViewHolder2 extends RecyclerView.ViewHolder {
        private final TextView emptyText = ((TextView) this.itemView.findViewById(R.id.tvCommentEmpty));

        EmptyViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Height is the list height minus 45 dp and, when an ad exists, the banner height width /
         * scale. Example: list 1600 px tall and 1080 px wide, scale 2.0, 45 dp at 3x density = 135
         * px; banner 540 + 135 = 675, so the row gets 925 px.
         */
        public void bindHint(String hint) {
            this.emptyText.setText(hint);
            int listHeight = recyclerView.getHeight();
            int listHeight2 = ViewUtils.dpToPxOrZero(context, 45);
            if (data != null && data.action != null) {
                // The cast to int drops any fraction of the banner height.
                listHeight2 = (int) (recyclerView.getWidth() / data.action.scale + listHeight2);
            }
            // Fill the space left below the tab bar and the ad banner
            ViewGroup.LayoutParams lps = this.itemView.getLayoutParams();
            lps.height = listHeight - listHeight2;
            this.itemView.setLayoutParams(lps);
        }
    }

    /**
     * Tab row whose first tab's title carries the count; picking a tab is passed to the listener
     * with its position.
     */
    private class TabViewHolder extends RecyclerView.ViewHolder {
        private final TabLayout tabLayout = ((TabLayout) this.itemView.findViewById(R.id.tlCommentCenter));
        private final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (CommentCenterAdapter.this.listener != null) {
                    CommentCenterAdapter.this.listener.onTabSelected2(tab.getPosition());
                }
            }
        };

        TabViewHolder(@NonNull View itemView) {
            super(itemView);
            // Drops any listeners the inflated layout already had, so only tabListener, added in
            // bindTabCount, reports picks.
            this.tabLayout.clearOnTabSelectedListeners();
        }

        /**
         * The listener is off while the tab is selected by code, so rebinding does not send
         * onTabSelected2 back to the listener; it is added again at the end.
         */
        public void bindTabCount(int count) {
            this.tabLayout.removeOnTabSelectedListener(this.tabListener);
            TabLayout.Tab tab = this.tabLayout.getTabAt(0);
            if (tab != null) {
                tab.setText(context.getString(R.string.comment_center_title_uncomment, count));
            }
            // Any tabIndex other than 0 selects the second tab.
            if (tabIndex == 0) {
                this.tabLayout.selectTab(this.tabLayout.getTabAt(0));
            } else {
                this.tabLayout.selectTab(this.tabLayout.getTabAt(1));
            }
            this.tabLayout.addOnTabSelectedListener(this.tabListener);
        }
    }

    /**
     * Row for a goods item still waiting for a comment, with price, count and the points awarded
     * for commenting.
     */
    class UncommentedViewHolder extends RecyclerView.ViewHolder {
        final CommentCenterAdapter adapter = CommentCenterAdapter.this;
        final View goodsInfoLayout;

        final NetImageView goodsImage;
        final TextView goodsName;
        final TextView goodsTag;
        final TextView priceText;
        final TextView countText;
        final TextView scoreText;
        final Button commentButton;

        UncommentedViewHolder(View itemView) {
            super(itemView);
            this.goodsInfoLayout = itemView.findViewById(R.id.rlGoodsInfo);
            this.goodsImage = (NetImageView) itemView.findViewById(R.id.imgGoods);
            this.goodsName = (TextView) itemView.findViewById(R.id.tvGoodsName);
            this.priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            this.goodsTag = (TextView) itemView.findViewById(R.id.tvGoodsTag);
            this.commentButton = (Button) itemView.findViewById(R.id.btnComment);
            this.scoreText = (TextView) itemView.findViewById(R.id.tvCommentScore);
            this.countText = (TextView) itemView.findViewById(R.id.tvGoodsCount);
            // Index 0 is the comment button, whose tag is the item; index 1 is the goods block,
            // whose tag is the goods action.
            this.commentButton.setOnClickListener(new TagItemClickListener(this, 0));
            this.goodsInfoLayout.setOnClickListener(new TagItemClickListener(this, 1));
        }

        void bind(GoodsCommentListItemData item) {
            if (item == null) {
                return;
            }
            this.goodsImage.setGifUrl(item.orderGoods.photo.url);
            this.priceText.setText(TextSpans.formatPrice(item.orderGoods.finalPrice));
            this.goodsName.setText(item.orderGoods.goodsName);
            this.goodsTag.setText(item.goodsSpec);
            // With extra points the two-value tip is used; otherwise only awardScore is shown.
            if (item.orderGoods.extraAwardScore > 0) {
                this.scoreText.setText(Html.fromHtml(context.getString(R.string.comment_extra_score_tips,
                        String.valueOf(item.orderGoods.awardScore), String.valueOf(item.orderGoods.extraAwardScore))));
            } else {
                this.scoreText.setText(Html.fromHtml(context.getString(R.string.comment_score_tips,
                        String.valueOf(item.orderGoods.awardScore))));
            }
            // A fixed locale keeps the number format off the device setting; a buyCount of 3 reads
            // "x3".
            this.countText.setText(String.format(Locale.CHINA, "x%d", item.orderGoods.buyCount));
            this.goodsInfoLayout.setTag(item.orderGoods.action);
            this.commentButton.setTag(item);
        }
    }

    public CommentCenterAdapter(Context context) {
        this.context = context;
    }

    // Every position from the tab row onwards belongs to the pinned "tab" group
    @Override
    public String getSectionTitle(int position) {
        // With an ad at position 0 the tab row moves to position 1, so position 0 gets the empty
        // title and is left out of the group.
        int offset = 0;
        if (this.data != null && this.data.action != null) {
            offset = 1;
        }
        return position >= offset ? "tab" : "";
    }

    @Override
    public int getSectionPosition(String tag) {
        // Returns where the tab row sits: 1 after an ad, else 0; any other tag also gives 0.
        if (tag.equals("tab") && this.data != null && this.data.action != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        // Only the tab row (code 0) is drawn as the pinned header.
        return viewType == 0;
    }

    @Override
    public boolean canPin(int viewType) {
        // Every row type but the ad (code 2) may pin.
        return viewType != 2;
    }

    @Override
    public int getContentCount() {
        return this.items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // The stored code is returned as is, so codes must stay within 0 to 4 to get a holder.
        return this.items.get(position).code;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each cast depends on setData storing a matching value: ImageAction for 2, Integer for 0,
        // goods data for 1 and 3, String for 4.
        int type = this.items.get(position).code;
        if (2 == type) {
            ImageAction ad = (ImageAction) this.items.get(position).value;
            ((AdViewHolder) viewHolder).bindAd(ad);
        } else if (type == 0) {
            // Unboxing fails if the count stored by setData was null.
            int count = ((Integer) this.items.get(position).value).intValue();
            ((TabViewHolder) viewHolder).bindTabCount(count);
        } else if (1 == type) {
            GoodsCommentListItemData item = (GoodsCommentListItemData) this.items.get(position).value;
            ((UncommentedViewHolder) viewHolder).bind(item);
        } else if (3 == type) {
            GoodsCommentListItemData item = (GoodsCommentListItemData) this.items.get(position).value;
            ((CommentedViewHolder) viewHolder).bind(item);
        } else if (4 == type) {
            String hint = (String) this.items.get(position).value;
            ((EmptyViewHolder2) viewHolder).bindHint(hint);
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Only the first parent is kept; later calls reuse it even if a different parent is
        // passed.
        if (this.recyclerView == null) {
            this.recyclerView = (RecyclerView) parent;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.comment_center_list_item_tab, parent, false);
            return new TabViewHolder(itemView);
        } else if (2 == viewType) {
            View itemView = inflater.inflate(R.layout.comment_center_list_item_ad, parent, false);
            return new AdViewHolder(itemView);
        } else if (1 == viewType) {
            View itemView = inflater.inflate(R.layout.comment_center_list_item_uncomment, parent, false);
            return new UncommentedViewHolder(itemView);
        } else if (3 == viewType) {
            View itemView = inflater.inflate(R.layout.comment_center_list_item_commented, parent, false);
            return new CommentedViewHolder(itemView);
        } else if (4 != viewType) {
            return null;
        } else {
            View itemView = inflater.inflate(R.layout.comment_center_list_item_empty, parent, false);
            return new EmptyViewHolder2(itemView);
        }
    }

    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * adAction and infos must not be null, as both are read without checks. Example: with an ad
     * and three goods on tab 1, items become ad(2), tab(0), then three rows with code 3.
     */
    public void setData(ImageActionItem adAction, List<GoodsCommentListItemData> infos, int tabIndex) {
        this.tabIndex = tabIndex;
        this.data = adAction;
        this.items.clear();
        // Without an action no ad row is added, so the tab row takes position 0.
        if (adAction.action != null) {
            this.items.add(new TypedValue2(2, adAction.action));
        }
        // The tab row always follows, carrying adAction.count as the tab title number.
        this.items.add(new TypedValue2(0, adAction.count));
        // An empty list gives one hint row whose text depends on the tab, so the list is never
        // left with only the tab row.
        if (infos.isEmpty()) {
            if (tabIndex == 0) {
                this.items.add(new TypedValue2(4, context.getString(R.string.comment_list_empty_uncomment)));
            } else {
                this.items.add(new TypedValue2(4, context.getString(R.string.comment_list_empty_commented)));
            }
        } else {
            for (GoodsCommentListItemData commentListItemData : infos) {
                if (tabIndex == 0) {
                    this.items.add(new TypedValue2(1, commentListItemData));
                } else {
                    this.items.add(new TypedValue2(3, commentListItemData));
                }
            }
        }
        // The whole list is redrawn, since items was rebuilt rather than edited in place.
        notifyDataSetChanged();
    }
}
