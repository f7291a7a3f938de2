/*
 * Forwards a click on a recommended goods item to the listener held by the adapter of the given
 * recommend-goods view holder.
 */
package com.zalmetra.international.cart.adapter;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.goods.listener.GoodsClickCallback;

public final class GoodsSelectListener implements GoodsClickCallback {
    public final DmnCartAdapter.RecommendGoodsViewHolder holder;

    public GoodsSelectListener(DmnCartAdapter.RecommendGoodsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onGoodsClick(SimpleGoods simpleGoods) {
        this.holder.adapter.listener.onRecommendGoodsClick(simpleGoods);
    }
}
