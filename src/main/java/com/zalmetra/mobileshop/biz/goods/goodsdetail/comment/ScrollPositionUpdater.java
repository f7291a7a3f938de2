/*
 * When the comment view's direct parent is a GoodsDetailScrollView, this runnable measures that
 * scroll view's on-screen visible rectangle into the comment view's shared tempRect. It then asks
 * the comment view to check item exposure between the title bar height and the rectangle's bottom.
 * Any other parent, or no parent, makes the run do nothing.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailScrollView;

class ScrollPositionUpdater implements Runnable {
    final GoodsDetailCommentView commentView;

    ScrollPositionUpdater(GoodsDetailCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void run() {
        if (this.commentView.getParent() instanceof GoodsDetailScrollView) {
            ((GoodsDetailScrollView) this.commentView.getParent()).getGlobalVisibleRect(this.commentView.tempRect);
            this.commentView.checkItemExposure(this.commentView.getContext().getResources().getDimensionPixelSize(R.dimen.good_detail_title_bar_height), this.commentView.tempRect.bottom);
        }
    }

}
