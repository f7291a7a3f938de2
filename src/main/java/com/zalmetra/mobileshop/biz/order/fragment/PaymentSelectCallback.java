/*
 * Payment confirmation listener that keeps the order it was built for. Once the user confirms, it
 * passes that order, the chosen Payment and the HbFqCell to the fragment's payOrder.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.popup.DialogFactory;

class PaymentSelectCallback implements DialogFactory.PaymentConfirmListener {

    final OrderModelFragment fragment;
    final Order order;

    PaymentSelectCallback(OrderModelFragment fragment, Order order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public final void onConfirm(Payment payment, HbFqCell cell) {
        fragment.payOrder(order, payment, cell);
    }
}
