/*
 * Flips the owner's expanded flag through its static setExpanded on each click;
 * TotalViewToggleListener does the same.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.view.View;

class TotalViewExpandListener implements View.OnClickListener {
    final CheckOrderTotalView owner;

    TotalViewExpandListener(CheckOrderTotalView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
        CheckOrderTotalView.setExpanded(owner, !owner.expanded);
    }
}
