/*
 * Relays SwipeRefreshLayout's refresh event to the owning WDSwipeRefreshView's listener field,
 * read on each call; nothing happens while that field is null.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class SwipeRefreshForwarder implements SwipeRefreshLayout.OnRefreshListener {
    final WDSwipeRefreshView owner;

    SwipeRefreshForwarder(WDSwipeRefreshView wdSwipeRefreshView) {
        this.owner = wdSwipeRefreshView;
    }

    @Override
    public void onRefresh() {
        if (this.owner.listener != null) {
            this.owner.listener.onRefresh();
        }
    }
}
