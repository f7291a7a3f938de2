package com.zalmetra.mobileshop.biz.checkout.widget;

import android.view.View;

/**
 * Forwards to onTotalShown, the same callback the second action listener uses.
 */
class TotalViewFirstActionListener implements View.OnClickListener {

    final CheckOrderTotalView owner;

    TotalViewFirstActionListener(CheckOrderTotalView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onTotalShown();
    }
}
