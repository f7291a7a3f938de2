/*
 * Opens the link behind a tapped goods tag by passing that tag's badge and the owning
 * GoodsTagView's module extra params to SchemeRouter.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget;

import android.view.View;

import app.click.SchemeRouter;

class GoodsTagClickListener implements View.OnClickListener {

    final GoodsTagView goodsTagView;

    GoodsTagClickListener(GoodsTagView goodsTagView) {
        this.goodsTagView = goodsTagView;
    }

    @Override
    public void onClick(View v) {
        // Each view given this listener must carry a GoodsItemHolder as its tag, or this cast
        // fails.
        GoodsTagView.GoodsItemHolder holder = (GoodsTagView.GoodsItemHolder) v.getTag();
        SchemeRouter.openLinkWithSource(goodsTagView.getContext(), holder.badge, goodsTagView.goodsModule.extraParams);
    }
}
