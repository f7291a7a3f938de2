/*
 * Passes filter choices from the filter bar to the activity's current goods fragment. That
 * fragment replaces its selected options and reloads page 1.
 */
package com.zalmetra.mobileshop.biz.category;

import com.zalmetra.component.ui.view.FilterBarView;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;

import java.util.Map;

class FilterBarListener implements FilterBarView.OnSortChangeListener {
    final CategoryGoodsListActivity activity;

    FilterBarListener(CategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSortChanged(Map<FilterOption, Option[]> filterMap){
        activity.currentFragment.applyFilters(filterMap);
    }
}
