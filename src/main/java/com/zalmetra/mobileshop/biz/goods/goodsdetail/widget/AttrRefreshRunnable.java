/*
 * Re-runs the attribute view's visible-area update, using the top and bottom bounds that the view
 * last stored in its own fields.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

class AttrRefreshRunnable implements Runnable {
    final GoodsDetailAttrView attrView;

    AttrRefreshRunnable(GoodsDetailAttrView attrView) {
        this.attrView = attrView;
    }

    @Override
    public void run() {
        this.attrView.updateVisibleArea(this.attrView.visibleTop, this.attrView.visibleBottom);
    }
}
