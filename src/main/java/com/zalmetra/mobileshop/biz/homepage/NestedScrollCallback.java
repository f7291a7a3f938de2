/*
 * Relays tab visibility changes and current-tab report requests to the fragment's bottom recycler
 * view, which must exist when these fire.
 */
package com.zalmetra.mobileshop.biz.homepage;

import com.zalmetra.component.ui.view.pullrefresh.NestedRecyclerView;

class NestedScrollCallback implements NestedRecyclerView.NestedScrollListener {
    final HomeCardListFragment fragment;

    NestedScrollCallback(HomeCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        this.fragment.getBottomRecView().setTabVisible(isVisible);
    }

    @Override
    public void onReportCurrentTab() {
        this.fragment.getBottomRecView().reportCurrentTab();
    }
}
