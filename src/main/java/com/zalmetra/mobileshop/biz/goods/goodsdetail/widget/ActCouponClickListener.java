/*
 * Shows the goods activity dialog when the owner view is clicked.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;

import app.popup.GoodsActivityDialog;

class ActCouponClickListener implements View.OnClickListener {
    final GoodsDetailActCouponView owner;

    ActCouponClickListener(GoodsDetailActCouponView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GoodsDetailActCouponView goodsDetailActCouponView = this.owner;
        // Each click builds a new dialog and stores it on the owner, replacing any earlier one.
        // Goods are bound before show.
        goodsDetailActCouponView.dialog = new GoodsActivityDialog(goodsDetailActCouponView.getContext());
        this.owner.dialog.bindGoods(this.owner.goods);
        this.owner.dialog.show();
    }
}
