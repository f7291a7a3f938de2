/*
 * Second step of down-payment checkout. Once the Payment for a created order arrives, it launches
 * the payment list with the order id and number, plus the amount, payments and house name from the
 * activity's orderData. If the payment request fails, it opens the order list and closes the
 * checkout screen.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.net.callback.TaskCallback;
import notice.RequestError;
import app.payment.PaymentLauncher;

class DownPaymentPaymentCallback implements TaskCallback {
    final DownPaymentOrderCallback owner;
    final Order order;

    DownPaymentPaymentCallback(DownPaymentOrderCallback owner, Order order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onResult(String key, boolean emptyData, Object result) {
        Payment payment = (Payment) result;
        // orderData and its orderTotal are read when the payment arrives, not when the order was
        // created, so they must still be non-null at that point.
        PaymentLauncher.launchPaymentWithList(owner.activity.getActivity(), payment, order.orderId, order.orderSn, owner.activity.orderData.orderTotal.payAmount, owner.activity.orderData.payments, owner.activity.orderData.orderTotal.houseName);
    }

    @Override
    public void onMessage(String k, RequestError e) {
        OrderListActivity.start(owner.activity.getActivity(), 0);
        owner.activity.finish();
    }
}
