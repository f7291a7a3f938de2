package com.zalmetra.mobileshop.biz.payment.ui;

import notice.RequestError;
import app.net.callback.TaskCallback;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

/**
 * Stores the refreshed order, then queries the same orderId again with false. Errors show the
 * default result.
 */
class AlipayRitaoResultRefreshCallback implements TaskCallback {
    final AlipayRitaoResultCheckActivity.Wrapper wrapper;

    AlipayRitaoResultRefreshCallback(AlipayRitaoResultCheckActivity.Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResult(String taskId, boolean success, Object param) {
        Order order = (Order) param;
        wrapper.activity.order = order;
        // orderId comes from the activity, not from the returned order.
        AlipayRitaoResultCheckActivity.queryOrder(this.wrapper.activity, this.wrapper.activity.orderId, false);

    }

    @Override
    public void onMessage(String taskId, RequestError message) {
        wrapper.activity.showDefaultResult();
    }
}
