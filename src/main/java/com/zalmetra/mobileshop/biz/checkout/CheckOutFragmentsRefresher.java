/*
 * A Runnable that rebinds every CheckOrderFragment of the PopCheckOutActivity reached through the
 * callback to that activity's checkOrderData. Both fields are read when it runs, not when it is
 * constructed.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderFragment;

class CheckOutFragmentsRefresher implements Runnable {
    final PopCheckOutActivity.CheckOrderCallback fragmentsRefresher;

    CheckOutFragmentsRefresher(PopCheckOutActivity.CheckOrderCallback task) {
        this.fragmentsRefresher = task;
    }

    @Override
    public void run() {
        for (CheckOrderFragment fragment : fragmentsRefresher.activity.fragments) {
            fragment.bindOrder(fragmentsRefresher.activity.checkOrderData);
        }
    }
}
