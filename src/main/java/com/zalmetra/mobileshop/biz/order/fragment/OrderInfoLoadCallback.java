/*
 * Receives a search result payload for an order detail screen and appends it to the fragment's
 * adapter as recommended goods; request errors are ignored.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import app.comment.SearchResultData;
import app.net.callback.TaskCallback;
import notice.RequestError;

class OrderInfoLoadCallback implements TaskCallback {
    final OrderInfoFragment fragment;

    OrderInfoLoadCallback(OrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String key, boolean isFromCache, Object data) {
        SearchResultData resultData = (SearchResultData) data;
        // Skips the update when the fragment is no longer added, because the result arrives
        // asynchronously.
        if (fragment.isAdded()) {
            fragment.adapter.appendRecommendGoods(resultData);
        }
    }

    @Override
    public final void onMessage(String key, RequestError rm) {
    }
}
