package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final GoodsDetailListAdapter.ActionHolder owner;

    ActionClickListener(GoodsDetailListAdapter.ActionHolder owner, GoodsDetailListAdapter adapter) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time; while it is null, clicks do nothing.
        if (this.owner.adapter.listener != null) {
            this.owner.adapter.listener.onActionClick();
        }
    }
}
