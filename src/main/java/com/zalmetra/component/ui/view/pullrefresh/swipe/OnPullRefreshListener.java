package com.zalmetra.component.ui.view.pullrefresh.swipe;

/**
 * Told by PullToRefreshLayout when a pull (or setRefreshing(true)) starts a refresh.
 */
public interface OnPullRefreshListener {
    void onRefresh();
}
