/*
 * Connects the list's pull gestures to BonusFragment: a pull-down refresh reloads from the first
 * page and a pull-up fetches the next page.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus;

import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;

class BonusRefreshListener implements LoadMoreListener {
    final BonusFragment fragment;

    BonusRefreshListener(BonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadBonuses(true);
    }

    @Override
    public void onRefresh() {
        this.fragment.loadBonuses(false);
    }
}
