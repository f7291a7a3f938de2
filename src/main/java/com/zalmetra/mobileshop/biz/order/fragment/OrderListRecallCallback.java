/*
 * When the recall entry reports an action, restores the list adapter's item spacing and, if the
 * latest loaded page is empty, switches the screen to the empty state.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import com.zalmetra.mobileshop.biz.repurchase.RepurchaseRecallEntryView;

class OrderListRecallCallback implements RepurchaseRecallEntryView.RecallCallback {

    final OrderListFragment fragment;

    OrderListRecallCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.adapter.setSpacingHidden(false);
        if (fragment.orders.isEmpty()) {
            fragment.showState(OrderListFragment.ListState.EMPTY);
        }
    }
}
