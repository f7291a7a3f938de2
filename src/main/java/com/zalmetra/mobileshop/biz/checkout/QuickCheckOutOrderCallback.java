/*
 * Order-creation callback for PopQuickCheckOutActivity. A created order leads to a payment request
 * through bonusRequester with the selected payment and cell. Any error only shows a toast and
 * leaves the screen open.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.order.protocol.Order;

import app.net.callback.TaskCallback;
import notice.RequestError;
import app.util3.ViewUtils;

class QuickCheckOutOrderCallback implements TaskCallback {
    final PopQuickCheckOutActivity activity;

    QuickCheckOutOrderCallback(PopQuickCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String key, boolean emptyData, Object result) {
        Order order = (Order) result;
        // If the screen is finishing, the created order gets no payment request.
        if (activity.isFinishing()) {
            return;
        }

        activity.bonusRequester.requestPayment(order.orderId, activity.selectedPayment, activity.selectedCell, new QuickCheckOutPaymentCallback(this, order));
    }

    @Override
    public void onMessage(String k, RequestError e) {
        ViewUtils.showBottomToast(activity.getActivity(), e.getMessage());
    }
}
