package com.zalmetra.mobileshop.biz.order.fragment;

import app.comment.SearchResultData;

import app.net.callback.TaskCallback;
import notice.RequestError;

/**
 * The recommended goods under an order's detail (Recommend tab 3): appended to the detail list
 * when the fragment is still shown. A failed request leaves the list as it is.
 */
class PostcodeWatcher implements TaskCallback<SearchResultData> {
    final OrderInfoFragment fragment;

    PostcodeWatcher(OrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String tag, boolean fromCache, SearchResultData data) {
        if (data != null && fragment.isAdded() && fragment.adapter != null) {
            fragment.adapter.appendRecommendGoods(data);
        }
    }

    @Override
    public void onMessage(String tag, RequestError error) {
    }
}
