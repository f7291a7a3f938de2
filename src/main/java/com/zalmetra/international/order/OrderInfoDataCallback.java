/*
 * Passes recommended-goods search results from a finished task to the order-info fragment's
 * adapter for display.
 */
package com.zalmetra.international.order;

import app.comment.SearchResultData;
import app.net.callback.TaskCallback;
import notice.RequestError;

class OrderInfoDataCallback implements TaskCallback {
    final DmnOrderInfoFragment fragment;

    OrderInfoDataCallback(DmnOrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String act, boolean success, Object response) {
        // The response is cast straight to SearchResultData; the adapter is only touched while the
        // fragment is still added, as the result may arrive after it has gone.
        SearchResultData data = (SearchResultData) response;
        if (fragment.isAdded()) {
            fragment.adapter.showRecommendGoods(data);
        }
    }

    @Override
    public void onMessage(String act, RequestError errInfo) {
    }
}
