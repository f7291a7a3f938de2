/*
 * Routes a tap on a seckill goods item to that goods' action, using the context and extra params
 * of the module view that owns the holder's adapter.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import app.click.SchemeRouter;

class ActionClickListener implements View.OnClickListener {

    final SeckillCoolModuleView.SeckillGoodsAdapter.SeckillGoodsHolder holder;
    
    ActionClickListener(SeckillCoolModuleView.SeckillGoodsAdapter.SeckillGoodsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        SchemeRouter.route(holder.adapter().owner().getContext(), holder.goods.action, holder.adapter().owner().module.extraParams);
    }
}
