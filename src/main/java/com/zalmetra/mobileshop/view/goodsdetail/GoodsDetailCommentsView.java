/*
 * Renders a list of Comment records as a vertical stack of inflated cells, with a one-pixel-high
 * divider in the line_light colour between neighbouring cells. Each cell shows the time, the
 * author's name and avatar, five star images checked up to the comment's level, an optional level
 * image, the content and a formatted praise count. When isPrincess is set, the content goes into
 * an HTML string resource and is parsed with Html.fromHtml. Each cell carries its Comment as its
 * view tag, so code holding the cell can read the Comment back. An empty list hides the whole
 * view. setLevelStars, addDivider and createDividerParams perform the star and divider steps on
 * their own.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Comment;
import com.zalmetra.mobileshop.view.CheckImage;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailCommentsView extends LinearLayout {
    /**
     * Kept from the constructor and used to format the praise count string.
     */
    private Context context;
    /**
     * Starts as an empty list; setCommentList replaces it with the caller's list reference.
     */
    private List<Comment> comments;

    public GoodsDetailCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.comments = new ArrayList<>();
        this.context = context;
        setOrientation(VERTICAL);
    }

    public GoodsDetailCommentsView(Context context) {
        this(context, null);
    }

    /**
     * commentList must not be null, because size() is called on it.
     */
    public void setCommentList(List<Comment> commentList) {
        this.comments = commentList;
        // Clears earlier cells so each call replaces the list instead of appending to it.
        removeAllViews();
        if (this.comments.size() > 0) {
            setVisibility(VISIBLE);
            int count = this.comments.size();
            for (int i = 0; i < count; i++) {
                Comment comment = this.comments.get(i);

                // add comment cell
                View commentCell = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_comment_cell, this, false);

                TextView commentAuthorName = (TextView) commentCell.findViewById(R.id.goods_detail_comment_author_name);
                SimpleDraweeView commentAuthorAvatar = (SimpleDraweeView) commentCell.findViewById(R.id.goods_detail_comment_author_avatar);
                SimpleDraweeView commentLevelImage = (SimpleDraweeView) commentCell.findViewById(R.id.goods_detail_comment_level_image);
                TextView commentContent = (TextView) commentCell.findViewById(R.id.goods_detail_comment_content);
                TextView commentPraise = (TextView) commentCell.findViewById(R.id.goods_detail_comment_praise);
                // Filled from the five star views in order, so index 0 is the first star.
                CheckImage[] commentLevels = new CheckImage[5];

                TextView commentTime = (TextView) commentCell.findViewById(R.id.goods_detail_comment_time);
                commentTime.setText(comment.time);

                commentLevels[0] = (CheckImage) commentCell.findViewById(R.id.comment_level_1);
                commentLevels[1] = (CheckImage) commentCell.findViewById(R.id.comment_level_2);
                commentLevels[2] = (CheckImage) commentCell.findViewById(R.id.comment_level_3);
                commentLevels[3] = (CheckImage) commentCell.findViewById(R.id.comment_level_4);
                commentLevels[4] = (CheckImage) commentCell.findViewById(R.id.comment_level_5);
                // level must be at least 0, because the second loop starts at index level. For
                // level 3, stars 0 to 2 are checked and 3 to 4 unchecked; for level 7 all five are
                // checked and the second loop does not run.
                int levelDrawableNum = comment.level;
                for (int j = 0; j < 5 && j < levelDrawableNum; j++) {
                    commentLevels[j].setChecked(true);
                }
                for (int j = levelDrawableNum; j < 5; j++) {
                    commentLevels[j].setChecked(false);
                }

                commentAuthorName.setText(comment.authorName);
                commentAuthorAvatar.setImageURI(Uri.parse(comment.authorAvatar));

                // TextUtils.isEmpty treats null as empty, so a missing level image URL hides the
                // view rather than loading it.
                if(!TextUtils.isEmpty(comment.levelImage)) {
                    commentLevelImage.setVisibility(View.VISIBLE);
                    commentLevelImage.setImageURI(Uri.parse(comment.levelImage));
                } else {
                    commentLevelImage.setVisibility(View.GONE);
                }

                if(comment.isPrincess) {
                    // The content is inserted into the string resource as a format argument before
                    // HTML parsing, so any markup in it is parsed as well.
                    commentContent.setText(Html.fromHtml(getContext().getString(R.string.goods_detail_princess_comment, comment.content)));
                } else {
                    commentContent.setText(comment.content);
                }

                // praiseCount is passed as the format argument of the praise total string.
                commentPraise.setText(context.getString(R.string.goods_detail_comment_praise_total, comment.praiseCount));

                // Stores the Comment on the cell so it can be read back later with getTag.
                commentCell.setTag(comment);
                addView(commentCell);

                // add limit
                if (i != count - 1) {
                    View limit = new View(getContext());
                    limit.setBackgroundResource(R.color.line_light);
                    // Height 1 is in pixels, and the width fills the parent.
                    LinearLayout.LayoutParams at = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    addView(limit, at);
                }
            }
        } else {
            // An empty list hides the view, and the views removed above are not replaced.
            setVisibility(GONE);
        }
    }

    /**
     * Builds the same cells as setCommentList from the current comments field without replacing
     * it, so that field must already hold a non-null list.
     */
    private void renderComments() {
        removeAllViews();
        if (this.comments.size() > 0) {
            setVisibility(VISIBLE);
            int count = this.comments.size();
            for (int i = 0; i < count; i++) {
                Comment comment = this.comments.get(i);

                // add comment cell
                View commentCell = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_comment_cell, this, false);

                TextView commentAuthorName = (TextView) commentCell.findViewById(R.id.goods_detail_comment_author_name);
                SimpleDraweeView commentAuthorAvatar = (SimpleDraweeView) commentCell.findViewById(R.id.goods_detail_comment_author_avatar);
                SimpleDraweeView commentLevelImage = (SimpleDraweeView) commentCell.findViewById(R.id.goods_detail_comment_level_image);
                TextView commentContent = (TextView) commentCell.findViewById(R.id.goods_detail_comment_content);
                TextView commentPraise = (TextView) commentCell.findViewById(R.id.goods_detail_comment_praise);
                CheckImage[] commentLevels = new CheckImage[5];

                TextView commentTime = (TextView) commentCell.findViewById(R.id.goods_detail_comment_time);
                commentTime.setText(comment.time);

                commentLevels[0] = (CheckImage) commentCell.findViewById(R.id.comment_level_1);
                commentLevels[1] = (CheckImage) commentCell.findViewById(R.id.comment_level_2);
                commentLevels[2] = (CheckImage) commentCell.findViewById(R.id.comment_level_3);
                commentLevels[3] = (CheckImage) commentCell.findViewById(R.id.comment_level_4);
                commentLevels[4] = (CheckImage) commentCell.findViewById(R.id.comment_level_5);
                int levelDrawableNum = comment.level;
                for (int j = 0; j < 5 && j < levelDrawableNum; j++) {
                    commentLevels[j].setChecked(true);
                }
                for (int j = levelDrawableNum; j < 5; j++) {
                    commentLevels[j].setChecked(false);
                }

                commentAuthorName.setText(comment.authorName);
                commentAuthorAvatar.setImageURI(Uri.parse(comment.authorAvatar));

                if(!TextUtils.isEmpty(comment.levelImage)) {
                    commentLevelImage.setVisibility(View.VISIBLE);
                    commentLevelImage.setImageURI(Uri.parse(comment.levelImage));
                } else {
                    commentLevelImage.setVisibility(View.GONE);
                }

                if(comment.isPrincess) {
                    commentContent.setText(Html.fromHtml(getContext().getString(R.string.goods_detail_princess_comment, comment.content)));
                } else {
                    commentContent.setText(comment.content);
                }

                commentPraise.setText(context.getString(R.string.goods_detail_comment_praise_total, comment.praiseCount));

                commentCell.setTag(comment);
                addView(commentCell);

                // add limit
                if (i != count - 1) {
                    View limit = new View(getContext());
                    limit.setBackgroundResource(R.color.line_light);
                    LayoutParams at = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    addView(limit, at);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Adds one divider at the end of the child list using the shared one-pixel params.
     */
    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundResource(R.color.line_light);
        addView(divider, createDividerParams());
    }

    /**
     * Returns a new params object on each call, so each divider gets its own instance.
     */
    private static LayoutParams createDividerParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * 按评分设置星级显示
     */
    private static void setLevelStars(CheckImage[] stars,  int level) {
        // The first loop stops at five even for larger levels. For level 2, stars 0 and 1 are
        // checked and stars 2 to 4 unchecked. level must not be negative, because the second loop
        // indexes from it.
        for (int j = 0; j < 5 && j < level; j++) {
            stars[j].setChecked(true);
        }
        for (int j = level; j < 5; j++) {
            stars[j].setChecked(false);
        }
    }

}
