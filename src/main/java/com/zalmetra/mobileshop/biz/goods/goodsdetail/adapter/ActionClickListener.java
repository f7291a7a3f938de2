/*
 * Forwards a tap to the adapter's callback, calling onDetailRefresh only when a callback is set;
 * the SKU holder it keeps is not read by the click itself.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final GoodsDetailListAdapter.SkuHolder owner;
    final GoodsDetailListAdapter adapter;

    ActionClickListener(GoodsDetailListAdapter.SkuHolder owner, GoodsDetailListAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.callback != null) {
            this.adapter.callback.onDetailRefresh();
        }

    }
}
