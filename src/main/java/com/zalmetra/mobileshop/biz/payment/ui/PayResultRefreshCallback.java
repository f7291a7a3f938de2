package com.zalmetra.mobileshop.biz.payment.ui;

import notice.RequestError;
import app.net.callback.TaskCallback;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

/**
 * Stores the refreshed order and asks for its share result without a loading dialog. A request error still shows the
 * success result.
 */
class PayResultRefreshCallback implements TaskCallback {
    final PayResultActivity activity;

    PayResultRefreshCallback(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String taskId, boolean success, Object param) {
        Order paidOrder = (Order) param;
        activity.order = paidOrder;
        PayResultActivity.createShareOrder(activity, activity.orderId, false);
    }

    @Override
    public void onMessage(String taskId, RequestError message) {
        activity.showSuccessResult();
    }
}
