package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.click.SchemeRouter;
import text.StringUtils;

public final class GoodsClickListener implements View.OnClickListener {
    public final GoodsDetailListAdapter.GoodsSectionHolder.GoodsListAdapter.GoodsItemHolder holder;

    public GoodsClickListener(GoodsDetailListAdapter.GoodsSectionHolder.GoodsListAdapter.GoodsItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        GoodsDetailListAdapter.GoodsSectionHolder.GoodsListAdapter.GoodsItemHolder itemHolder = holder;
        // The clicked view's tag must be its SimpleGoods; an empty link makes the tap do nothing.
        SimpleGoods goods = (SimpleGoods) view.getTag();
        if (!StringUtils.isEmpty(goods.link)) {
            // The holder is used only to reach the outer adapter's context.
            SchemeRouter.openLink(itemHolder.listAdapter.sectionHolder.adapter.context, goods.link);
        }
    }
}
