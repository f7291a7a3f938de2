/*
 * On click, opens the main tab at index 0 with an empty intent, then finishes the pay-result
 * screen.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.content.Intent;
import android.view.View;

import com.zalmetra.component.util.ActivityUtils;

class PayResultHomeListener implements View.OnClickListener {
    final PayResultActivity activity;

    PayResultHomeListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.openMainTab(new Intent(), this.activity, 0);
        // Finishing after the start call removes this screen from the back stack.
        activity.finish();
    }
}
