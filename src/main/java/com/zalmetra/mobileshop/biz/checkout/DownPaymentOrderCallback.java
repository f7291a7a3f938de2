/*
 * Handles the result of creating a down-payment order. On success it asks orderPresenter for
 * payment data using the activity's payment and hbFqCell, then hands off to
 * DownPaymentPaymentCallback. On error it shows the message as a toast.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.order.protocol.Order;

import app.net.callback.TaskCallback;
import notice.RequestError;
import app.util3.ViewUtils;

class DownPaymentOrderCallback implements TaskCallback {
    final PopCheckOutDownPaymentActivity activity;

    DownPaymentOrderCallback(PopCheckOutDownPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String key, boolean emptyData, Object result) {
        Order order = (Order) result;
        // The cast runs before this check. If the screen is closing, the created order gets no
        // payment request.
        if (activity.isFinishing()) {
            return;
        }

        activity.orderPresenter.requestPayment(order.orderId, activity.payment, activity.hbFqCell, new DownPaymentPaymentCallback(this, order));
    }

    @Override
    public void onMessage(String k, RequestError e) {
        // Codes 4180 and 4185 also reload the presale data with the current buyCount after the
        // toast. Any other code only shows the toast.
        if (e.getCode() == 4180 || e.getCode() == 4185) {
            ViewUtils.showBottomToast(activity.getActivity(), e.getMessage());
            activity.requestPresale(true, activity.buyCount, false);
        } else {
            ViewUtils.showBottomToast(activity.getActivity(), e.getMessage());
        }
    }
}
