package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

/**
 * Run after layout. Each "more" view is shown when its text is visible and either runs past 3
 * lines or has an ellipsized last line. 8 is View.GONE and 0 is View.VISIBLE.
 */
public final class EllipsisVisibilityRunnable implements Runnable {
    public final CommentCenterAdapter.CommentedViewHolder holder;

    @Override
    public final void run() {
        CommentCenterAdapter.CommentedViewHolder commentedViewHolder = this.holder;
        // isShown is tested first, so getLayout is only reached for visible text.
        if (!commentedViewHolder.commentText.isShown() || (commentedViewHolder.commentText.getLineCount() <= 3 && commentedViewHolder.commentText.getLayout().getEllipsisCount(commentedViewHolder.commentText.getLineCount() - 1) == 0)) {
            commentedViewHolder.moreView.setVisibility(8);
        } else {
            commentedViewHolder.moreView.setVisibility(0);
        }
        if (commentedViewHolder.addContent.isShown() && (commentedViewHolder.addContent.getLineCount() > 3 || commentedViewHolder.addContent.getLayout().getEllipsisCount(commentedViewHolder.addContent.getLineCount() - 1) != 0)) {
            commentedViewHolder.addMore.setVisibility(0);
        } else {
            commentedViewHolder.addMore.setVisibility(8);
        }
        if (commentedViewHolder.officialReplyText.isShown() && (commentedViewHolder.officialReplyText.getLineCount() > 3 || commentedViewHolder.officialReplyText.getLayout().getEllipsisCount(commentedViewHolder.officialReplyText.getLineCount() - 1) != 0)) {
            commentedViewHolder.officialReplyMore.setVisibility(0);
        } else {
            commentedViewHolder.officialReplyMore.setVisibility(8);
        }
    }

    public EllipsisVisibilityRunnable(CommentCenterAdapter.CommentedViewHolder commentedViewHolder) {
        this.holder = commentedViewHolder;
    }
}
