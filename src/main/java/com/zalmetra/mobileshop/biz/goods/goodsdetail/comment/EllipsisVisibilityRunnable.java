/*
 * Sets three text-and-toggle pairs, each on its own: the comment text with moreView, the append
 * text with addMore, and the official reply with officialReplyMore. Because the check reads
 * TextView layout data, the runnable must be posted so it runs after measurement.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.view.View;

/**
 * Run after layout. Each "more" view is shown when its text is visible and either runs past 3
 * lines or has an ellipsized last line.
 */
public final class EllipsisVisibilityRunnable implements Runnable {
    /**
     * The holder whose six views are read and updated.
     */
    public final CommentCenterAdapter.CommentedViewHolder holder;

    @Override
    public final void run() {
        CommentCenterAdapter.CommentedViewHolder commentedViewHolder = this.holder;
        // This is the negated form of the test used for the other two pairs. If the text is not
        // shown, the isShown check short-circuits before getLayout is called. Example: a 2-line
        // text whose last line hides 4 characters has ellipsis count 4, so the more view is shown.
        if (!commentedViewHolder.commentText.isShown() || (commentedViewHolder.commentText.getLineCount() <= 3 && commentedViewHolder.commentText.getLayout().getEllipsisCount(commentedViewHolder.commentText.getLineCount() - 1) == 0)) {
            commentedViewHolder.moreView.setVisibility(View.GONE);
        } else {
            commentedViewHolder.moreView.setVisibility(View.VISIBLE);
        }
        // Shown only if the append text overflows. Either more than 3 lines, or a nonzero ellipsis
        // count on the last line, is enough.
        if (commentedViewHolder.addContent.isShown() && (commentedViewHolder.addContent.getLineCount() > 3 || commentedViewHolder.addContent.getLayout().getEllipsisCount(commentedViewHolder.addContent.getLineCount() - 1) != 0)) {
            commentedViewHolder.addMore.setVisibility(View.VISIBLE);
        } else {
            commentedViewHolder.addMore.setVisibility(View.GONE);
        }
        // The official reply uses the same 3-line and ellipsis rule as the other two pairs.
        if (commentedViewHolder.officialReplyText.isShown() && (commentedViewHolder.officialReplyText.getLineCount() > 3 || commentedViewHolder.officialReplyText.getLayout().getEllipsisCount(commentedViewHolder.officialReplyText.getLineCount() - 1) != 0)) {
            commentedViewHolder.officialReplyMore.setVisibility(View.VISIBLE);
        } else {
            commentedViewHolder.officialReplyMore.setVisibility(View.GONE);
        }
    }

    public EllipsisVisibilityRunnable(CommentCenterAdapter.CommentedViewHolder commentedViewHolder) {
        this.holder = commentedViewHolder;
    }
}
