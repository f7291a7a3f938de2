/*
 * Reads the owner's listener field on each click, so that field must be set before any click
 * arrives.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.view.View;

/**
 * Forwards the click to the owner's onTotalHidden callback.
 */
class TotalViewThirdActionListener implements View.OnClickListener {

    final CheckOrderTotalView owner;

    TotalViewThirdActionListener(CheckOrderTotalView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onTotalHidden();
    }
}
