package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderFragment;

/**
 * Rebinds every fragment to orderData as it stands when run, so a later run sees newer data.
 */
class DownPaymentFragmentsRefresher implements Runnable {
    final PopCheckOutDownPaymentActivity.RefreshTask fragmentsRefresher;

    DownPaymentFragmentsRefresher(PopCheckOutDownPaymentActivity.RefreshTask fragmentsRefresher) {
        this.fragmentsRefresher = fragmentsRefresher;
    }

    @Override
    public void run() {
        for (CheckOrderFragment fragment : fragmentsRefresher.activity.fragments) {
            fragment.bindOrder(fragmentsRefresher.activity.orderData);
        }
    }
}
