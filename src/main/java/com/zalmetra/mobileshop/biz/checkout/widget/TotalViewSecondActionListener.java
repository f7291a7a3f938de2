package com.zalmetra.mobileshop.biz.checkout.widget;

import android.view.View;

/**
 * Calls the same onTotalShown as the first action listener.
 */
class TotalViewSecondActionListener implements View.OnClickListener {

    final CheckOrderTotalView owner;

    TotalViewSecondActionListener(CheckOrderTotalView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onTotalShown();
    }
}
