package com.zalmetra.mobileshop.biz.community.widget;

import android.text.TextUtils;
import android.view.View;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;

import app.click.SchemeRouter;

/**
 * A goods of HorizontalGoodsListView: one without a link opens its goods detail, one with a link
 * opens the link.
 */
class GoodsItemClickListener implements View.OnClickListener {
    final HorizontalGoodsListView listView;

    GoodsItemClickListener(HorizontalGoodsListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        HorizontalGoodsListView.GoodsViewHolder holder = (HorizontalGoodsListView.GoodsViewHolder) view.getTag();
        if (TextUtils.isEmpty(holder.goods.action)) {
            GoodsDetailActivity.startGoodsDetail(view.getContext(), holder.goods.goodsId, holder.goods.houseId);
        } else {
            SchemeRouter.openLink(view.getContext(), holder.goods.action);
        }
    }
}
