/*
 * An order-fragment listener that reacts only to payment changes; every other callback falls
 * through to the no-op base.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderFragment;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

class DownPaymentSelectListener extends CheckOrderFragment.NoOpCheckOrderListener {
    final PopCheckOutDownPaymentActivity activity;

    DownPaymentSelectListener(PopCheckOutDownPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaymentChanged(Payment payment, HbFqCell cell) {
        // The payment and the cell are stored before the refresh, so the redrawn view and the
        // later payment request both use the new pair.
        activity.payment = payment;
        activity.hbFqCell = cell;
        PopCheckOutDownPaymentActivity.refreshCheckOrderView(activity);
    }
}
