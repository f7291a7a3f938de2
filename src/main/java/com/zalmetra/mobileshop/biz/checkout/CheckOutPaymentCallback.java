package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.order.protocol.Order;

import app.net.callback.TaskCallback;

/**
 * The answer to submitting an order from CheckOutActivity; OrderPaymentCallback reaches the screen
 * through it once the order's payment is requested.
 */
abstract class CheckOutPaymentCallback implements TaskCallback<Order> {
    final CheckOutActivity activity;

    CheckOutPaymentCallback(CheckOutActivity activity) {
        this.activity = activity;
    }
}
