/*
 * Restores the list's top spacing when the recall entry acts, and shows the empty state if the
 * last fetched page was empty.
 */
package com.zalmetra.international.order

import com.zalmetra.mobileshop.biz.repurchase.RepurchaseRecallEntryView

class RecallEntryCallback(private val fragment: DmnOrderListFragment) : RepurchaseRecallEntryView.RecallCallback {
    override fun onAction() {
        fragment.adapter!!.setHideTopSpacing(false)
        if (fragment.orders.isEmpty()) {
            fragment.setListState(2)
        }
    }
}
