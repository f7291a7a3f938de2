/*
 * Click handler for a goods card's add-to-cart control that opens the goods' addCartAction link
 * through SchemeRouter, passing the owning module's extra parameters.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import app.click.SchemeRouter;

class CardAddCartClickListener implements View.OnClickListener {
    final GoodsCardModuleView.CardAdapter.GoodsCardHolder holder;

    CardAddCartClickListener(GoodsCardModuleView.CardAdapter.GoodsCardHolder goodsCardHolder) {
        this.holder = goodsCardHolder;
    }

    @Override
    public void onClick(View v) {
        // Goods, context and parameters are all read through the holder when the click happens,
        // not when the listener is built.
        SchemeRouter.openLinkWithSource(this.holder.adapter.module.getContext(), this.holder.goods.addCartAction, this.holder.adapter.module.module.extraParams);
    }
}
