/*
 * Forwards a click on a recommended goods item to the action listener of the cart adapter that the
 * holder belongs to.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import app.goods.listener.GoodsClickCallback;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

public final class GoodsSelectListener implements GoodsClickCallback {
    public GoodsSelectListener(CartAdapter.RecommendGoodsViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onGoodsClick(SimpleGoods goods) {
        this.adapter.cartAdapter.actionListener.onRecommendGoodsClick(goods);
    }

    /**
     * The holder whose cartAdapter receives the click.
     */
    public final CartAdapter.RecommendGoodsViewHolder adapter;
}
