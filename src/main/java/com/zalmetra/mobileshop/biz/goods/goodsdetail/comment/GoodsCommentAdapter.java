/*
 * Adapter for a pull-to-refresh list built from a flat list of TypedValue2 rows. Each row's code
 * picks its view: 1 is the tag filter row, 2 a comment, 3 the hidden-comment summary and 4 an
 * empty footer. setItems and setItemsWithEmptyFooter replace the list, while appendItems and
 * setHiddenCommentData add to its end. Comment rows measure their text after layout through posted
 * runnables. Praise requests go through GoodsCommentApi, and PraiseResultCallback matches each
 * reply to the right views through pendingPraiseIds. Tag choices and hidden-comment expansion are
 * reported to the CommentActionListener, which must be set before either can happen.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.RatingBar;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListMultiView;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.CommentImageContainer;
import com.zalmetra.mobileshop.biz.goods.protocol.Comment;
import com.zalmetra.mobileshop.biz.goods.protocol.CommentUser;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData;

import app.comment.TypedValue2;
import app.comment.TypedValueList;
import app.popup.CommentReportDialog;
import app.util3.ViewUtils;
import text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCommentAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    /**
     * Backing rows. Each code is used directly as the view type, and bindContentViewHolder casts
     * each value according to that code.
     */
    private List<TypedValue2<?>> items = new ArrayList<>();
    /**
     * Set by setHiddenCommentData. Its items are appended to the list when the summary row is
     * clicked.
     */
    private TypedValueList hiddenCommentData;
    private CommentActionListener listener;
    private GoodsCommentApi praiseManager;
    private String goodsId;
    /**
     * Only ever set to true here. Once set, the summary row shows its expanded text, and every
     * later setHiddenCommentData call appends the hidden items at once.
     */
    private boolean hiddenExpanded = false;
    /**
     * Text of the last tapped tag. Any tag with equal text is highlighted when the tag row is
     * bound; while this is null, no tag matches.
     */
    private String selectedTag;
    /**
     * View holders read this in their constructors for colors and fonts, so it has to be set
     * before any holder is created. The constructor does this.
     */
    Context context;
    /**
     * ReportClickListener dismisses this before it acts, so it must already be assigned when a
     * report choice is clicked.
     */
    PopupWindow popupWindow;
    /**
     * Created by ReportClickListener on first use, then reused by every row.
     */
    CommentReportDialog reportDialog;
    /**
     * Holds the views of one comment row. item is the data bound last, and the expand handlers
     * change its flags so an expanded row stays expanded when it is bound again.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        GoodsCommentListItemData item;
        SimpleDraweeView avatarView;
        TextView nicknameView;
        ImageView vipView;
        TextView repeatBuyView;
        SimpleDraweeView levelView;
        TextView dateView;
        TextView contentView;
        TextView moreButton;
        CommentImageContainer imagesContainer;
        RatingBar ratingBar;
        TextView goodsTagsView;
        TagListView tagsView;
        View praiseLayout;
        TextView praiseCountView;
        ImageView praiseIcon;
        ImageView reportButton;

        View addLayout;
        TextView addContentView;
        TextView addMoreButton;
        CommentImageContainer addImagesContainer;
        TextView addTimeView;
        TextView replyView;


        /**
         * Filled by CommentContentLayoutRunnable after layout and read by the more button to show
         * the whole text.
         */
        int contentLineCount;
        /**
         * Number of lines shown for main and append text while collapsed.
         */
        int collapsedLines = 5;
        /**
         * Filled by CommentAddLayoutRunnable after layout and read by the append more button.
         */
        int addContentLineCount;

        CommentViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.author_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.author_nickname);
            vipView = itemView.findViewById(R.id.img_vip);
            repeatBuyView = itemView.findViewById(R.id.is_repeat_buy);
            levelView = (SimpleDraweeView) itemView.findViewById(R.id.author_level);
            dateView = (TextView) itemView.findViewById(R.id.comment_date);
            contentView = (TextView) itemView.findViewById(R.id.comment_content);
            moreButton = (TextView) itemView.findViewById(R.id.comment_more);
            // Setting isAnonymous makes CommentContentLayoutRunnable show the full text on the
            // next bind instead of capping it again.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.isAnonymous = true;
                    contentView.setMaxLines(contentLineCount);
                    moreButton.setVisibility(View.GONE);
                }
            });
            imagesContainer = (CommentImageContainer) itemView.findViewById(R.id.comment_images_container);
            ratingBar = (RatingBar) itemView.findViewById(R.id.comment_rating_bar);
            // The rating bar only displays the score.
            ratingBar.setClickable(false);
            goodsTagsView = (TextView) itemView.findViewById(R.id.goods_tags);
            tagsView = (TagListView) itemView.findViewById(R.id.comment_tags_list);
            tagsView.setTagViewTextColor(ContextCompat.getColorStateList(context, R.color.TextColorGrayMiddle));
            tagsView.setTagHasItemBg(false);
            tagsView.setTagPadding(7, 2, 7, 2);
            tagsView.setTagTextSize(12);

            praiseLayout = itemView.findViewById(R.id.comment_praise_layout);
            praiseCountView = (TextView) itemView.findViewById(R.id.comment_praise_count);
            praiseIcon = (ImageView) itemView.findViewById(R.id.comment_praise_img);
            reportButton = itemView.findViewById(R.id.comment_report);
            // A new typeface is loaded from the asset each time a comment holder is built.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/OPPOSans-M.ttf");
            praiseCountView.setTypeface(face);
            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item is null until fill succeeds; praiseComment returns early on null.
                    GoodsCommentAdapter.this.praiseComment(item, praiseIcon, praiseCountView);
                }
            });

            addLayout = itemView.findViewById(R.id.comment_add_layout);
            addContentView = itemView.findViewById(R.id.comment_add_content);
            addMoreButton = itemView.findViewById(R.id.comment_add_more);
            addImagesContainer = itemView.findViewById(R.id.comment_add_images_container);
            addTimeView = itemView.findViewById(R.id.comment_add_time);
            replyView = itemView.findViewById(R.id.comment_reply_wd);
            // The append more button is small, so its touch area is enlarged by 300 through
            // ViewUtils.
            ViewUtils.expandTouchArea(addMoreButton, 300);
            addMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isTop marks the append text as expanded, so CommentAddLayoutRunnable shows
                    // all its lines on rebind.
                    item.isTop = true;
                    addContentView.setMaxLines(addContentLineCount);
                    addMoreButton.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Binds one comment. If the data, its userInfo or its comment is null, the method returns
         * before changing any view, so a recycled holder keeps its earlier content and item.
         */
        void fill(GoodsCommentListItemData itemData) {
            if (itemData == null) {
                return;
            }
            CommentUser userInfo = itemData.userInfo;
            if (userInfo == null || itemData.comment == null) {
                return;
            }
            // item is set only after the null checks, so the click handlers always see an item
            // that passed them.
            item = itemData;
            avatarView.setImageURI(userInfo.avatar);
            levelView.setImageURI(itemData.userInfo.levelIcon);
            nicknameView.setText(itemData.userInfo.displayName);
            vipView.setVisibility(itemData.userInfo.isVip ? View.VISIBLE : View.GONE);
            repeatBuyView.setVisibility(itemData.userInfo.isRepeatBuy ? View.VISIBLE : View.GONE);
            dateView.setText(itemData.comment.ctime);
            contentView.setText(itemData.comment.content);
            contentView.setVisibility(StringUtils.isEmpty(itemData.comment.content) ? View.GONE : View.VISIBLE);
            // Line counts exist only after layout, so the cap-and-button decision is posted. It is
            // posted even when the text is hidden for being empty.
            contentView.post(new CommentContentLayoutRunnable(this));
            // photos is read without a null check, so it must be non-null.
            if (itemData.comment.photos.size() > 0) {
                imagesContainer.setVisibility(View.VISIBLE);
                imagesContainer.setImages(itemData.comment.photos);
            } else {
                imagesContainer.setVisibility(View.GONE);
            }
            praiseCountView.setText(String.valueOf(itemData.comment.praiseCount));
            ratingBar.setLevel(itemData.comment.score);
            goodsTagsView.setText(itemData.goodsSpec);
            tagsView.setTagStrs(itemData.comment.tags);
            // Praised comments get the filled icon and red count; others get the outline icon and
            // gray count.
            if (itemData.comment.isPraised) {
                praiseIcon.setImageResource(R.drawable.ic_thumb_praise_on);
                praiseCountView.setTextColor(ContextCompat.getColor(context, R.color.TextColorRed));
            } else {
                praiseIcon.setImageResource(R.drawable.ic_thumb_praise_off);
                praiseCountView.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle));
            }
            if (itemData.appendComment != null) {
                addLayout.setVisibility(View.VISIBLE);
                if (itemData.appendComment.photos.size() > 0) {
                    addImagesContainer.setVisibility(View.VISIBLE);
                    addImagesContainer.setImages(itemData.appendComment.photos);
                } else {
                    addImagesContainer.setVisibility(View.GONE);
                }
                // The cap is cleared before new text is set. Otherwise a recycled holder's earlier
                // cap would limit the line count the posted runnable reads.
                addContentView.setMaxLines(Integer.MAX_VALUE);
                addContentView.setText(itemData.appendComment.content);
                addTimeView.setText(itemData.appendComment.desc);
                addContentView.post(new CommentAddLayoutRunnable(this));
            } else {
                addLayout.setVisibility(View.GONE);
            }
            if (itemData.replyComment != null) {
                replyView.setVisibility(View.VISIBLE);
                Comment reply = itemData.replyComment;
                // The reply author and content are placed into a string resource and rendered as
                // HTML.
                replyView.setText(Html.fromHtml(context.getString(R.string.comment_reply_wd, reply.author, reply.content)));
            } else {
                replyView.setVisibility(View.GONE);
            }
            // The report listener is created again on every bind so it refers to the current item.
            reportButton.setOnClickListener(new ReportMenuClickListener(this, itemData));
        }

        /**
         * Lets listeners outside this inner class reach the adapter's popup, dialog and context.
         */
        GoodsCommentAdapter getAdapter() {
            return GoodsCommentAdapter.this;
        }
    }


    /**
     * Tag filter row. expanded belongs to the holder, so it survives rebinds of the same holder.
     */
    private class TagsViewHolder extends RecyclerView.ViewHolder {
        private TagListMultiView tagListView;
        private ImageView expandView;
        private FrameLayout expandContainer;
        private boolean expanded = false;

        TagsViewHolder(@NonNull View itemView) {
            super(itemView);
            expandContainer = itemView.findViewById(R.id.expand_container);
            tagListView = itemView.findViewById(R.id.tag_list_view);
            expandView = itemView.findViewById(R.id.expand_view);
            tagListView.setTagPadding(9, 4, 9, 4);
            tagListView.setTagTextSize(12);
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/OPPOSans-B.ttf");
        }

        public void bindTags(ArrayList<Tag> tags) {
            // The container height is restored from expanded before the tags change: wrap content
            // when open, 65dp when closed.
            if (this.expanded) {
                this.expandContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.expandView.setImageResource(R.drawable.ic_collapse_comment);
            } else {
                this.expandContainer.getLayoutParams().height = ViewUtils.dpToPxOrZero(context, 65);
                this.expandView.setImageResource(R.drawable.ic_expand_comment);
            }

            // Each tag is recolored by comparing its text with selectedTag. The selected tag gets
            // a dark background with light text; all others get the inverse. getText must return
            // non-null.
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                if (tag.getText().equals(selectedTag)) {
                    tag.setBgRes(R.drawable.bg_191919_round12dp);
                    tag.setTextColor(new UIColor(Color.parseColor("#FEF6A4")));
                } else {
                    tag.setBgRes(R.drawable.bg_fef6a4_round12dp);
                    tag.setTextColor(new UIColor(Color.parseColor("#191919")));
                }
            }
            this.tagListView.setTags(tags);
            this.tagListView.setOnTagClickListener(new TagListMultiView.MultiTagClickListener() {
                @Override
                public void onTagClick(TextView view, Tag clickedTag) {
                    // This only records the choice and notifies the listener. The highlight moves
                    // only when the row is bound again.
                    selectedTag = clickedTag.getText();
                    listener.onTagSelected(selectedTag);
                }
            });
            // After layout, a result of 2 or fewer lines lets the container wrap and hides the
            // toggle. More than 2 lines shows the toggle, and the 65dp cap stays unless the row is
            // expanded. Example: 3 lines means the toggle is visible.
            this.tagListView.post(new Runnable() {
                @Override
                public void run() {
                    if (tagListView.getRealLine() <= 2) {
                        expandContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        expandContainer.requestLayout();
                        expandView.setVisibility(View.GONE);
                    } else if (tagListView.getRealLine() > 2) {
                        expandView.setVisibility(View.VISIBLE);
                    }
                }
            });
            expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips expanded and applies the matching height and icon at once.
                    // requestLayout is needed because changing the layout params alone does not
                    // trigger a new layout.
                    expanded = !expanded;
                    if (expanded) {
                        expandContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        expandContainer.requestLayout();
                        expandView.setImageResource(R.drawable.ic_collapse_comment);
                    } else {
                        expandContainer.getLayoutParams().height = ViewUtils.dpToPxOrZero(context, 65);
                        expandContainer.requestLayout();
                        expandView.setImageResource(R.drawable.ic_expand_comment);
                    }
                }
            });
        }
    }

    private class HiddenCommentViewHolder extends RecyclerView.ViewHolder {
        TextView descView;
        TextView moreView;

        public HiddenCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.comment_hide_item_desc);
            moreView = itemView.findViewById(R.id.comment_hide_more);
            // Clicking appends the hidden items to the end of the list, marks them expanded and
            // hands the same items to the listener. Once expanded, bind makes this row
            // unclickable.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appendItems(hiddenCommentData.items);
                    notifyDataSetChanged();
                    hiddenExpanded = true;
                    listener.onHiddenExpanded(hiddenCommentData.items);
                }
            });
        }
    }

    private class EmptyViewHolder2 extends RecyclerView.ViewHolder {

        public EmptyViewHolder2(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Maps the id of a praise icon view to the commentId of the last praise tap from it. Every
     * comment row inflates the same layout, so all praise icons share one id and therefore one
     * key. The map is synchronized because callbacks may read it.
     */
    private final Map<Integer, String> pendingPraiseIds = Collections.synchronizedMap(new HashMap<Integer, String>());

    public GoodsCommentAdapter(Context context) {
        this.praiseManager = new GoodsCommentApi(context);
        this.context = context;
    }

    /**
     * Removing the entry means a pending id is consumed by at most one callback.
     */
    String removePendingPraiseId(View view) {
        return this.pendingPraiseIds.remove(view.getId());
    }

    /**
     * The views are held through weak references, so a pending request does not keep a recycled
     * row's views alive.
     */
    private void praiseComment(GoodsCommentListItemData itemData, ImageView imageView, TextView textView) {
        WeakReference imgRef = new WeakReference<>(imageView);
        WeakReference textRef = new WeakReference<>(textView);
        if (itemData == null) {
            return;
        }
        PraiseResultCallback callback = new PraiseResultCallback(this, itemData, imgRef, textRef);

        // A request is sent only if the comment is not yet praised; otherwise a toast is shown.
        if (!itemData.comment.isPraised) {
            this.praiseManager.addCommentPraise(itemData.userInfo.userId, itemData.comment.commentId, this.goodsId, callback);
        } else {
            ViewUtils.showBottomToast(this.context, "已经点过赞");
        }
        String mPreviousPraiseId = itemData.comment.commentId;
        // The id is recorded even when no request is sent. A later callback checks it through
        // removePendingPraiseId.
        this.pendingPraiseIds.put(imageView.getId(), mPreviousPraiseId);
    }

    public void appendItems(List<TypedValue2<?>> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * goodsId is stored here because praise requests send it.
     */
    public void setItems(List<TypedValue2<?>> items, String goodsId) {
        this.items.clear();
        this.items.addAll(items);
        this.goodsId = goodsId;
        notifyDataSetChanged();
    }

    public void setItemsWithEmptyFooter(List<TypedValue2<?>> items) {
        this.items.clear();
        this.items.addAll(items);
        // Code 4 adds an empty footer row after the given items.
        this.items.add(new TypedValue2<>(4));
        notifyDataSetChanged();
    }


    /**
     * Adds a summary row with code 3 whose value is data.position, which bind shows as the count.
     * Each call adds another summary row. If the hidden items were already expanded, they are
     * appended right after the new row.
     */
    public void setHiddenCommentData(TypedValueList data) {
        this.hiddenCommentData = data;
        TypedValue2<?> typedValue2 = new TypedValue2<>(3, data.position);
        items.add(typedValue2);
        notifyDataSetChanged();
        if (hiddenExpanded) {
            appendItems(data.items);
        }
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentCount() {
        return items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // The row code doubles as the view type that createContentViewHolder switches on.
        return items.get(position).code;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Values are cast without checks. A value whose type does not fit its code throws
        // ClassCastException. Code 4 has nothing to bind.
        int itemViewType = items.get(position).code;
        if (1 == itemViewType) {
            ArrayList<Tag> list = (ArrayList<Tag>) items.get(position).value;
            ((TagsViewHolder) holder).bindTags(list);
        } else if (2 == itemViewType) {
            GoodsCommentListItemData itemData = (GoodsCommentListItemData) items.get(position).value;
            ((CommentViewHolder) holder).fill(itemData);
        } else if (3 == itemViewType) {
            // This value comes from data.position in setHiddenCommentData and is unboxed to int
            // for the text.
            int count = (int) items.get(position).value;
            HiddenCommentViewHolder hiddenCommentViewHolder = (HiddenCommentViewHolder) holder;
            // When expanded, the row shows the expanded text, hides the more label and stops
            // responding to clicks. Otherwise it invites a tap.
            if (hiddenExpanded) {
                hiddenCommentViewHolder.descView.setText(context.getString(R.string.comment_hidden_expand_desc, count));
                hiddenCommentViewHolder.moreView.setVisibility(View.GONE);
                hiddenCommentViewHolder.itemView.setClickable(false);
            } else {
                hiddenCommentViewHolder.descView.setText(context.getString(R.string.comment_hidden_desc, count));
                hiddenCommentViewHolder.moreView.setVisibility(View.VISIBLE);
                hiddenCommentViewHolder.itemView.setClickable(true);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (1 == viewType) {
            View tagList = inflater.inflate(R.layout.goods_comment_list_tags_item, parent, false);
            return new TagsViewHolder(tagList);
        } else if (2 == viewType) {
            View item = inflater.inflate(R.layout.goods_comment_list_item, parent, false);
            return new CommentViewHolder(item);
        } else if (3 == viewType) {
            View item = inflater.inflate(R.layout.goods_comment_list_hide_item, parent, false);
            return new HiddenCommentViewHolder(item);
        } else if (4 == viewType) {
            View item = inflater.inflate(R.layout.goods_comment_list_empty_item, parent, false);
            return new EmptyViewHolder2(item);
        }
        // Unknown view types get no holder.
        return null;
    }

    /**
     * Implemented by the screen that owns the list. Both methods run on user clicks in the
     * holders.
     */
    public interface CommentActionListener {
        void onTagSelected(String tag);

        void onHiddenExpanded(List<TypedValue2<?>> data);
    }


}
