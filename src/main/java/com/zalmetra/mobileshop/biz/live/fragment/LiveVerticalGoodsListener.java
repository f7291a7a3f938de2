/*
 * Puts the goods list from a finished request into the portrait fragment in reverse order, then
 * redraws and scrolls to the adapter's last position; request errors are ignored.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import java.util.Collections;
import java.util.List;

import app.net.callback.TaskCallback;
import notice.RequestError;

/**
 * 直播间竖屏 商品列表加载回调
 */

class LiveVerticalGoodsListener implements TaskCallback {
    final LiveVerticalGoodsFragment fragment;

    LiveVerticalGoodsListener(LiveVerticalGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String msg, boolean success, Object obj) {
        List list = (List) obj;
        fragment.goods = list;
        // The reversal happens in place, so the list object passed as obj is itself reordered: [A,
        // B, C] becomes [C, B, A].
        Collections.reverse(fragment.goods);
        fragment.goodsAdapter.notifyDataSetChanged();
        fragment.goodsList.scrollToPosition(fragment.goodsAdapter.getItemCount() - 1);
    }

    @Override
    public void onMessage(String msg, RequestError error) {

    }
}
