/*
 * Shows a goods' comments as a vertical stack of inflated rows, separated by 1-pixel dividers, and
 * hides itself when the list is empty. onFinishInflate creates the inner LinearLayout. After that,
 * bindGoods or setCommentList replace the stored list, and populate rebuilds every row from
 * scratch.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Comment;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.view.CheckImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情里的评论列表
 */
public class GoodsDetailCommentListView extends GoodsDetailCell {

    private List<Comment> comments = new ArrayList<>() ;
    private LinearLayout container;
    /**
     * Kept from the constructor and used for the praise-count string; every other lookup goes
     * through getContext().
     */
    private Context context;

    public GoodsDetailCommentListView(Context context) {
        this(context, null);
    }

    public GoodsDetailCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // container exists only after inflation from XML calls onFinishInflate; setting comments
        // before that would reach a null container.
        container = new LinearLayout(getContext());
        addView(container);
        container.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public final void bindGoods(Goods goods) {
        setCommentList(goods.comments);
    }

    public void setCommentList(List<Comment> comments) {
        // The list is kept by reference, not copied, and must be non-null because populate calls
        // size on it.
        this.comments = comments;
        populate();
    }

    private void populate() {
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        container.removeAllViews();
        if (comments.size() > 0) {
            setVisibility(VISIBLE);
            int size = comments.size();
            for (int i = 0; i < size; i++) {
                Comment comment = comments.get(i);
                // Inflated against this view but not attached, so the row's XML layout params are
                // built; the row is then added to container instead.
                View commentContainer = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_comment_cell, this, false);
                TextView authorName = (TextView) commentContainer.findViewById(R.id.goods_detail_comment_author_name);
                SimpleDraweeView authorAvatar = (SimpleDraweeView) commentContainer.findViewById(R.id.goods_detail_comment_author_avatar);
                SimpleDraweeView levelImage = (SimpleDraweeView) commentContainer.findViewById(R.id.goods_detail_comment_level_image);
                TextView content = (TextView) commentContainer.findViewById(R.id.goods_detail_comment_content);
                TextView praise = (TextView) commentContainer.findViewById(R.id.goods_detail_comment_praise);
                CheckImage[] checkImages = {(CheckImage) commentContainer.findViewById(R.id.comment_level_1), (CheckImage) commentContainer.findViewById(R.id.comment_level_2),
                        (CheckImage) commentContainer.findViewById(R.id.comment_level_3), (CheckImage) commentContainer.findViewById(R.id.comment_level_4),
                        (CheckImage) commentContainer.findViewById(R.id.comment_level_5)};
                ((TextView) commentContainer.findViewById(R.id.goods_detail_comment_time)).setText(comment.time);
                // comment.star decides how many of the five star images are checked.
                setStars(checkImages, comment.star);
                authorName.setText(comment.authorName);
                authorAvatar.setImageURI(Uri.parse(comment.authorAvatar));
                if (!TextUtils.isEmpty(comment.levelImage)) {
                    levelImage.setVisibility(VISIBLE);
                    levelImage.setImageURI(Uri.parse(comment.levelImage));
                } else {
                    levelImage.setVisibility(GONE);
                }
                // Princess comments are wrapped in a formatted string resource and rendered as
                // HTML; all other comments are shown as plain text.
                if (comment.isPrincess) {
                    content.setText(Html.fromHtml(getContext().getString(R.string.goods_detail_princess_comment, comment.content)));
                } else {
                    content.setText(comment.content);
                }
                praise.setText(context.getString(R.string.goods_detail_comment_praise_total, comment.praiseCount));
                // Each row carries its Comment as a tag.
                commentContainer.setTag(comment);
                container.addView(commentContainer);
                // Dividers go only between rows: three comments give row, divider, row, divider,
                // row, five children in all.
                if (i != size - 1) {
                    addDivider();
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundResource(R.color.line_thin);
        container.addView(divider, createDividerParams());
    }

    /**
     * Checks the first haveStar images, at most five, and unchecks the rest. Example: 3 checks
     * indices 0 to 2 and unchecks 3 and 4; 7 checks all five and the second loop does nothing.
     * haveStar must not be negative, since the second loop indexes from it.
     */
    private static void setStars(CheckImage[] images, int haveStar) {
        for (int i = 0; i < 5 && i < haveStar; i++) {
            images[i].setChecked(true);
        }
        for (int i = haveStar; i < 5; i++) {
            images[i].setChecked(false);
        }
    }

    /**
     * Full width and one pixel high; container converts these FrameLayout params when the divider
     * is added.
     */
    private static FrameLayout.LayoutParams createDividerParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        return params;
    }

}
