/*
 * Handles a tap on a row's add-to-cart button by opening the goods' addCartAction link through
 * SchemeRouter, using the owning activity as context.
 */
package com.zalmetra.mobileshop.biz.magazine;

import android.view.View;

import app.click.SchemeRouter;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.magazine.protocol.MagazineGoods;

class GoodsBuyClickListener implements View.OnClickListener {
    final MagazineGoods goods;
    final GoodsAdapter adapter;

    GoodsBuyClickListener(GoodsAdapter adapter, MagazineGoods g) {
        this.adapter = adapter;
        this.goods = g;
    }

    @Override
    public void onClick(View v) {
        GoodsAdapter.GoodsActionListener listener = adapter.listener;
        SimpleGoods simpleGoods = goods;
        // The adapter's listener must be an ActivityGoodsActionListener, or this cast throws
        // ClassCastException.
        SchemeRouter.openLink(((MagazineGoodsActivity.ActivityGoodsActionListener) listener).getOwner(), simpleGoods.addCartAction);
    }
}
