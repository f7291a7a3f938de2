/*
 * Routes a tap on a goods item of a ThreeGoodsModuleView to that entry's actionUrl, using the
 * host's extraParams, and finds the entry by the index in the GoodsHolder tag of the tapped view.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;

class GoodsItemClickListener implements View.OnClickListener {
    final ThreeGoodsModuleView holder;

    GoodsItemClickListener(ThreeGoodsModuleView goodsModuleView) {
        this.holder = goodsModuleView;
    }

    @Override
    public void onClick(View view) {
        ThreeGoodsModuleView.GoodsHolder tag = (ThreeGoodsModuleView.GoodsHolder) view.getTag();
        // Reads the host's goods list when the tap happens, so the tag index must still be valid
        // for the current data.
        ModuleGoods moduleGoods = this.holder.data.goodsList.get(tag.index);
        SchemeRouter.route(this.holder.getContext(), moduleGoods.actionUrl, this.holder.module.extraParams);
    }
}
