/*
 * Forwards a tap on the SKU row to the adapter's action listener as onSkuClick.
 */
package com.zalmetra.international.goodsdetail.adapter;

import android.view.View;

class SkuClickListener implements View.OnClickListener {
    final DmnGoodsDetailAdapter.SkuViewHolder holder;
    private final DmnGoodsDetailAdapter adapter;

    SkuClickListener(DmnGoodsDetailAdapter.SkuViewHolder skuViewHolder, DmnGoodsDetailAdapter dmnGoodsDetailAdapter) {
        this.holder = skuViewHolder;
        this.adapter = dmnGoodsDetailAdapter;
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so a listener set after the holder was created still gets the tap.
        if (this.adapter.actionListener != null) {
            this.adapter.actionListener.onSkuClick();
        }
    }
}
