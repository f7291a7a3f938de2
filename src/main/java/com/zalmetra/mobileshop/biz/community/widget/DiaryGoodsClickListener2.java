/*
 * Opens a goods item on tap. Its action link is tried first; when the router reports that it could
 * not open it, the goods detail screen is started with the item's goods id and house id.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.click.SchemeRouter;

class DiaryGoodsClickListener2 implements View.OnClickListener {
    final SimpleGoods goods;

    DiaryGoodsClickListener2(DiaryGoodsListView diaryGoodsListView, SimpleGoods val) {
        this.goods = val;
    }

    @Override
    public void onClick(View view) {
        if (!SchemeRouter.openLink(view.getContext(), goods.action)) {
            GoodsDetailActivity.startGoodsDetail(view.getContext(), goods.goodsId, goods.houseId);
        }
    }
}
