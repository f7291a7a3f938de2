/*
 * After a successful refresh request, reloads the current order by the fragment's orderId and
 * hands the result to a new OrderLoadCallback for the same fragment; the response data itself is
 * not read.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import androidx.annotation.Nullable;

import app.net.callback.RequestCallback2;

class OrderInfoRefreshCallback extends RequestCallback2 {

    final OrderInfoFragment fragment;

    OrderInfoRefreshCallback(OrderInfoFragment fragment, Object target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(@Nullable String key, boolean isFromCache, Object data) {
        String orderId = fragment.orderId;
        fragment.orderApi.getOrderById(orderId, new OrderLoadCallback(fragment));
    }
}
