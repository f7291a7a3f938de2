/*
 * Runs once the append text of a comment row has been laid out. It records the real line count and
 * then decides how many lines to show. Rows whose item has isTop set show every line and hide the
 * more button. Other rows are capped at collapsedLines. With collapsedLines 5, an 8-line append
 * shows 5 lines plus the button, and a 3-line append shows no button.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.view.View;

class CommentAddLayoutRunnable implements Runnable {
    final GoodsCommentAdapter.CommentViewHolder holder;

    CommentAddLayoutRunnable(GoodsCommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The count is kept on the holder so the more button's click handler can later expand the
        // view to the full length.
        holder.addContentLineCount = holder.addContentView.getLineCount();
        if (holder.item.isTop) {
            holder.addMoreButton.setVisibility(View.GONE);
            holder.addContentView.setMaxLines(holder.addContentLineCount);
        } else {
            if (holder.addContentLineCount > holder.collapsedLines) {
                holder.addMoreButton.setVisibility(View.VISIBLE);
            } else {
                holder.addMoreButton.setVisibility(View.GONE);
            }
            holder.addContentView.setMaxLines(holder.collapsedLines);
        }
    }
}
