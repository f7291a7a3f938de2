package com.zalmetra.international.order;

import android.view.View;

/**
 * The over-limit tip scrolls the page one screen down, to the payment choices.
 */
class ExcessLimitClickListener implements View.OnClickListener {
    final DmnCheckOutActivity activity;

    ExcessLimitClickListener(DmnCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.scrollView.scrollTo(0, activity.scrollView.getHeight());
    }
}
