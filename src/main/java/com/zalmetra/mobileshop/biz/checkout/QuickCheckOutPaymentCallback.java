/*
 * Final step of quick checkout. The Payment for the created order is passed to
 * launchPaymentWithList together with the amount, payment list and house name from checkOutData. A
 * failed payment request sends the user to the order list and closes the checkout.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.net.callback.TaskCallback;
import notice.RequestError;
import app.payment.PaymentLauncher;

class QuickCheckOutPaymentCallback implements TaskCallback {
    final QuickCheckOutOrderCallback owner;
    final Order order;

    QuickCheckOutPaymentCallback(QuickCheckOutOrderCallback owner, Order order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onResult(String key, boolean emptyData, Object result) {
        Payment payment = (Payment) result;
        // checkOutData is read when the payment arrives, so it and its orderTotal must be non-null
        // at that point.
        PaymentLauncher.launchPaymentWithList(owner.activity.getActivity(), payment, order.orderId, order.orderSn, owner.activity.checkOutData.orderTotal.payAmount, owner.activity.checkOutData.payments, owner.activity.checkOutData.orderTotal.houseName);
    }

    @Override
    public void onMessage(String k, RequestError e) {
        OrderListActivity.start(owner.activity.getActivity(), 0);
        owner.activity.finish();
    }
}
