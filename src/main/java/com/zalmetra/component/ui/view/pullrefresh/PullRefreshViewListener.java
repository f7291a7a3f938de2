/*
 * Relays the pull-to-refresh layout's refresh event to the RefreshListener stored on the owning
 * WDPullRefreshView, reading it on each call and skipping the call when it is null.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import com.zalmetra.component.ui.view.pullrefresh.swipe.OnPullRefreshListener;

class PullRefreshViewListener implements OnPullRefreshListener {
    final WDPullRefreshView owner;

    PullRefreshViewListener(WDPullRefreshView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (this.owner.listener != null) {
            this.owner.listener.onRefresh();
        }
    }
}
