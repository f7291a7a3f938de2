package com.zalmetra.mobileshop.biz.checkout;

import android.view.View;

class ScrollToBottomListener implements View.OnClickListener {
    final CheckOutActivity activity;

    ScrollToBottomListener(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The target y is the content's height; the scroll view clamps it to the bottom.
        activity.scrollView.scrollTo(0, activity.scrollView.getChildAt(0).getHeight());
    }
}
