/*
 * Handles a tap on a goods item's add-to-cart control: opens the goods' addCartAction through
 * SchemeRouter, using the context and extra params reached through the holder's adapter view, and
 * does nothing when that action is empty.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;

import app.click.SchemeRouter;
import text.StringUtils;

class GoodsClickListener implements View.OnClickListener {
    final GoodsNV2ModuleView.GoodsNAdapter.GoodsViewHolder holder;
    final ModuleGoods goods;

    GoodsClickListener(GoodsNV2ModuleView.GoodsNAdapter.GoodsViewHolder holder, ModuleGoods goods) {
        this.holder = holder;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(goods.addCartAction)) {
            SchemeRouter.openLinkWithSource(holder.adapter.view.getContext(), goods.addCartAction, holder.adapter.view.module.extraParams);
        }
    }
}
