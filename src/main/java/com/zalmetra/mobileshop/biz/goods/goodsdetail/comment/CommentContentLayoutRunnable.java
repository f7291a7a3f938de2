/*
 * Runs after the main comment text has been laid out and stores its real line count on the holder.
 * Items whose isAnonymous flag is set show all lines; the more button sets this flag when it
 * expands a row. Other items are capped at collapsedLines, and the more button appears only on
 * overflow. For example, 7 lines with a cap of 5 shows the button.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.view.View;

class CommentContentLayoutRunnable implements Runnable {
    final GoodsCommentAdapter.CommentViewHolder holder;

    CommentContentLayoutRunnable(GoodsCommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.contentLineCount = holder.contentView.getLineCount();
        if (holder.item.isAnonymous) {
            holder.moreButton.setVisibility(View.GONE);
            holder.contentView.setMaxLines(holder.contentLineCount);
        } else {
            if (holder.contentLineCount > holder.collapsedLines) {
                holder.moreButton.setVisibility(View.VISIBLE);
            } else {
                holder.moreButton.setVisibility(View.GONE);
            }
            holder.contentView.setMaxLines(holder.collapsedLines);
        }
    }
}
