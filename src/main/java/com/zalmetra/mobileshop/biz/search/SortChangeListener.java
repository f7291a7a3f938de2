/*
 * Passes each sort value chosen on the sort bar to the tab switcher's static updateKeyword method,
 * which receives the sort string as its argument.
 */
package com.zalmetra.mobileshop.biz.search;

import com.zalmetra.component.ui.view.SortBarView;

public final class SortChangeListener implements SortBarView.OnSortChangeListener {
    public final SearchResultActivity.TabSwitcher tabSwitcher;

    public SortChangeListener(SearchResultActivity.TabSwitcher tabSwitcher) {
        this.tabSwitcher = tabSwitcher;
    }

    @Override
    public final void onSortChanged(String sort) {
        SearchResultActivity.TabSwitcher.updateKeyword(this.tabSwitcher, sort);
    }
}
