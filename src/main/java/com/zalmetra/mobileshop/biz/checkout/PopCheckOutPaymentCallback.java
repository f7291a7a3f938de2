/*
 * Launches the full payment flow once payment data for the created order arrives. It passes the
 * order id and number, the amount, payments and house name from checkOrderData, and the activity's
 * payCallType. If the payment request fails, it opens the order list and finishes the screen.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.net.callback.TaskCallback;
import notice.RequestError;
import app.payment.PaymentLauncher;

class PopCheckOutPaymentCallback implements TaskCallback {
    final PopCheckOutOrderCallback owner;
    final Order order;

    PopCheckOutPaymentCallback(PopCheckOutOrderCallback owner, Order order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onResult(String key, boolean emptyData, Object result) {
        Payment payment = (Payment) result;
        // Unlike the quick and down-payment flows, this call also passes payCallType.
        // checkOrderData and its orderTotal are read at this point and must be non-null.
        PaymentLauncher.launchPaymentFull(owner.activity.getActivity(), payment, order.orderId, order.orderSn, owner.activity.checkOrderData.orderTotal.payAmount, owner.activity.checkOrderData.payments, owner.activity.checkOrderData.orderTotal.houseName, owner.activity.payCallType);
    }

    @Override
    public void onMessage(String k, RequestError e) {
        OrderListActivity.start(owner.activity.getActivity(), 0);
        owner.activity.finish();
    }
}
