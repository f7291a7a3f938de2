/*
 * Order-creation callback for PopCheckOutActivity. A created order leads to a payment request
 * through addressPresenter with selectedPayment and selectedHbFq, and the flow continues in
 * PopCheckOutPaymentCallback.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.order.protocol.Order;

import app.net.callback.TaskCallback;
import notice.RequestError;
import app.util3.ViewUtils;

class PopCheckOutOrderCallback implements TaskCallback {
    final PopCheckOutActivity activity;

    PopCheckOutOrderCallback(PopCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String key, boolean emptyData, Object result) {
        Order order = (Order) result;
        // If the screen is finishing, the created order gets no payment request.
        if (activity.isFinishing()) {
            return;
        }

        activity.addressPresenter.requestPayment(order.orderId, activity.selectedPayment, activity.selectedHbFq, new PopCheckOutPaymentCallback(this, order));
    }

    /**
     * Order creation errors only show a toast, and the screen stays open.
     */
    @Override
    public void onMessage(String k, RequestError e) {
        ViewUtils.showBottomToast(activity.getActivity(), e.getMessage());
    }
}
