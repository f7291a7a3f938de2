/*
 * Success callback for a remind request on one seckill goods item: it toasts the message passed
 * back as obj, flags the item as reminded and refreshes the fragment's list.
 */
package com.zalmetra.mobileshop.biz.seckill;

import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;

import app.net.callback.RequestCallback2;
import app.util3.ViewUtils;

class RemindRequestCallback extends RequestCallback2 {
    final TodaySaleSeckillFragment fragment;
    final SeckillGoods goods;

    RemindRequestCallback(TodaySaleSeckillFragment fragment, Object obj, SeckillGoods goods) {
        super(obj);
        this.fragment = fragment;
        this.goods = goods;
    }

    @Override
    public void onSuccess(String str, boolean z, Object obj) {
        ViewUtils.showBottomToast(this.fragment.getContext(), (String) obj);
        // Changes the shared goods object itself, so the refreshed row reads remindSet as true.
        this.goods.remindSet = true;
        this.fragment.adapter.notifyDataSetChanged();
    }
}
