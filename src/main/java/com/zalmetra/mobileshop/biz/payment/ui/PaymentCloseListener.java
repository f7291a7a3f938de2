/*
 * Click handler that closes the payment screen by finishing the activity passed in.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

class PaymentCloseListener implements View.OnClickListener {
    final PaymentActivity activity;

    PaymentCloseListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
