/*
 * Closes the pay-result screen on click by finishing the activity supplied to the constructor.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

class PayResultCloseListener implements View.OnClickListener {
    final PayResultActivity activity;

    PayResultCloseListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
