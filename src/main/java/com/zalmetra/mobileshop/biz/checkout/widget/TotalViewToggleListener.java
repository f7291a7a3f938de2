/*
 * Flips the owner's expanded flag through its static setExpanded on each click, the same as
 * TotalViewExpandListener.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.view.View;

class TotalViewToggleListener implements View.OnClickListener {

    final CheckOrderTotalView owner;

    TotalViewToggleListener(CheckOrderTotalView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
        CheckOrderTotalView.setExpanded(owner, !owner.expanded);
    }
}
