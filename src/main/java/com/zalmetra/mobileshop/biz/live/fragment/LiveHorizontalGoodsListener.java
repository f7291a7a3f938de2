package com.zalmetra.mobileshop.biz.live.fragment;

import java.util.List;

import app.net.callback.TaskCallback;
import notice.RequestError;

/**
 * 直播间横屏商品列表加载
 */

class LiveHorizontalGoodsListener implements TaskCallback {
    final LiveHorizontalGoodsFragment fragment;

    LiveHorizontalGoodsListener(LiveHorizontalGoodsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces goods with obj whatever success is, so obj must be a List; then redraws and
     * jumps to the top.
     */
    @Override
    public void onResult(String msg, boolean success, Object obj) {
        List list = (List) obj;
        fragment.goods = list;
        fragment.goodsAdapter.notifyDataSetChanged();
        fragment.goodsList.scrollToPosition(0);
    }

    /**
     * Errors are ignored, leaving the previous list on screen.
     */
    @Override
    public void onMessage(String msg, RequestError error) {

    }
}
