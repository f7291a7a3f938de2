/*
 * Runnable posted after a new search result that moves the search list's selection back to its
 * first row.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

class ScrollToTopRunnable implements Runnable {
    final OrderSearchFragment fragment;

    ScrollToTopRunnable(OrderSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshListView.getListView().setSelection(0);
    }
}
