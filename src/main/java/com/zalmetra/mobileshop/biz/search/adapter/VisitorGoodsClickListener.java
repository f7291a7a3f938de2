/*
 * Opens the goods detail screen when a grid item is clicked. The activity is started from the
 * row's context with the goods id under "goods_id" and the house id under "house_id". Both ids
 * come from the goods captured when the row was bound.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.VisitorGoodsDetailActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

class VisitorGoodsClickListener implements View.OnClickListener {
    final VisitorSearchGridAdapter.GoodsViewHolder holder;
    final SimpleGoods goods;

    VisitorGoodsClickListener(VisitorSearchGridAdapter.GoodsViewHolder holder, SimpleGoods goods) {
        this.holder = holder;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // The goods card is the holder's item view, so this is the context of the clicked row.
        Context context = holder.itemView.getContext();
        String goodsId = goods.goodsId;
        String houseId = goods.houseId;
        int flags = VisitorGoodsDetailActivity.DEFAULT_FLAG;
        Intent intent = com.huawei.hms.activity.IntentHelper.newIntent(context, VisitorGoodsDetailActivity.class, "goods_id", goodsId);
        // The goods' houseId is passed to the detail screen as "house_id".
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }
}
