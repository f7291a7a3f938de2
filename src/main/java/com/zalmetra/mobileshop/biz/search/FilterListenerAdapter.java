/*
 * Adapts filter-bar sort changes and the float view's up-to-top request to a search result tab
 * switcher by forwarding each one to a static TabSwitcher method.
 */
package com.zalmetra.mobileshop.biz.search;

import com.zalmetra.component.ui.view.FilterBarView;
import com.zalmetra.component.ui.view.FloatCartUpView;

import java.util.Map;

import app.popup.SearchChannelPopup;

public final class FilterListenerAdapter implements FilterBarView.OnSortChangeListener, FloatCartUpView.OnUpToTopListener, SearchChannelPopup.ChannelListener {
    // Either a SearchActivity or a SearchResultActivity.TabSwitcher, depending on the constructor used
    public final Object owner;

    /**
     * Both callbacks cast owner to TabSwitcher, so they expect an instance built with the
     * two-argument constructor.
     */
    @Override
    public void onUpToTop() {
        SearchResultActivity.TabSwitcher.refreshCurrent((SearchResultActivity.TabSwitcher)this.owner);
    }

    @Override
    public void onSortChanged(Map map) {
        // The map from the filter bar is passed on unchanged.
        SearchResultActivity.TabSwitcher.updateFilterMap((SearchResultActivity.TabSwitcher)this.owner, map);
    }

    public FilterListenerAdapter(SearchActivity activity) {
        this.owner = activity;
    }
    public FilterListenerAdapter(SearchResultActivity.TabSwitcher tabSwitcher, int dummy) {
        this.owner = tabSwitcher;
    }
}
