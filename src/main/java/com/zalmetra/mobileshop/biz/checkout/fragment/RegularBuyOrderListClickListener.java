/*
 * Click listener that reloads RegularBuyOrderListFragment's orders with loadOrders(false), the
 * same call the cancel callbacks make after a successful cancel.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.view.View;

class RegularBuyOrderListClickListener implements View.OnClickListener {
    final RegularBuyOrderListFragment fragment;

    RegularBuyOrderListClickListener(RegularBuyOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loadOrders(false);
    }
}
