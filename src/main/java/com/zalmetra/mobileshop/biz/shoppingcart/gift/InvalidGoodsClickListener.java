/*
 * Opens the goods detail screen for a tapped invalid-goods row. It passes the host screen from the
 * view holder's activity and the goodsId and houseId of the wrapped CartGiftItem; a
 * non-CartGiftItem value makes the casts throw.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import android.view.View;

import com.zalmetra.component.ui.view.IndexedValue2;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGiftItem;

class InvalidGoodsClickListener implements View.OnClickListener {
    final IndexedValue2 item;
    final AbsGiftActivity.InvalidGoodsVH holder;

    InvalidGoodsClickListener(AbsGiftActivity.InvalidGoodsVH holder, IndexedValue2 item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        GoodsDetailActivity.startGoodsDetail(holder.activity.getActivity(), ((CartGiftItem) item.value).goodsId,
                ((CartGiftItem) item.value).houseId);
    }
}
