package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.click.SchemeRouter;
import text.StringUtils;

public final class GoodsClickListener implements View.OnClickListener {
    public final GoodsDetailListAdapter.RankTabHolder.RankAdapter.GoodsItemHolder holder;

    public GoodsClickListener(GoodsDetailListAdapter.RankTabHolder.RankAdapter.GoodsItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's tag must be its SimpleGoods; an empty action makes the tap do nothing.
        SimpleGoods goods = (SimpleGoods) view.getTag();
        if (!StringUtils.isEmpty(goods.action)) {
            SchemeRouter.openLink(view.getContext(), goods.action);
        }

    }
}
