/*
 * Opens the shop's link through SchemeRouter on click. It reads goods.shopInfo.action at click
 * time, so goods and shopInfo must be set by then.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;

import app.click.SchemeRouter;

class ShopInfoClickListener implements View.OnClickListener {
    final GoodsDetailShopInfoView shopInfoView;

    ShopInfoClickListener(GoodsDetailShopInfoView shopInfoView) {
        this.shopInfoView = shopInfoView;
    }

    @Override
    public void onClick(View v) {
        SchemeRouter.openLink(this.shopInfoView.getContext(), this.shopInfoView.goods.shopInfo.action);
    }
}
