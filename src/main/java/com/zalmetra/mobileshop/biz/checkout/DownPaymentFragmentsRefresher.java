/*
 * A Runnable that pushes the down-payment activity's orderData into each of its
 * CheckOrderFragments. The field is read when the Runnable runs, not when it is created.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderFragment;

class DownPaymentFragmentsRefresher implements Runnable {
    final PopCheckOutDownPaymentActivity activity;

    DownPaymentFragmentsRefresher(PopCheckOutDownPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (CheckOrderFragment fragment : activity.fragments) {
            fragment.bindOrder(activity.orderData);
        }
    }
}
