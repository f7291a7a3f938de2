package com.zalmetra.mobileshop.biz.checkout;

import android.view.View;

class ScrollToBottomListener implements View.OnClickListener {
    final CheckOutActivity activity;

    ScrollToBottomListener(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The target y is the scroll view's own height, one viewport down.
        activity.scrollView.scrollTo(0, activity.scrollView.getHeight());
    }
}
