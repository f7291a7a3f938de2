/*
 * After a refresh, stores the returned Order on the activity, then queries the order by
 * activity.orderId with false as the flag; a request error shows the default result view.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import notice.RequestError;
import app.net.callback.TaskCallback;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

class AlipayRitaoResultRefreshCallback implements TaskCallback {
    final AlipayRitaoResultCheckActivity activity;

    AlipayRitaoResultRefreshCallback(AlipayRitaoResultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String taskId, boolean success, Object param) {
        Order order = (Order) param;
        // Set before queryOrder runs so activity.order already holds the refreshed order.
        activity.order = order;
        AlipayRitaoResultCheckActivity.queryOrder(activity, activity.orderId, false);

    }

    @Override
    public void onMessage(String taskId, RequestError message) {
        activity.showDefaultResult();
    }
}
