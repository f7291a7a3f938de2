/*
 * Applies a newly chosen sort to the product list on the pager's current page.
 */
package com.zalmetra.international.category;

import com.zalmetra.component.ui.view.SortBarView;

class SortChangeListener implements SortBarView.OnSortChangeListener {
    final DmnCategoryGoodsListActivity activity;

    SortChangeListener(DmnCategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override public void onSortChanged(String sortType) {
        activity.currentFragment = activity.pagerAdapter.getItem(activity.productViewPager.getCurrentItem());
        // Skipped while the fragment is null or detached; after sorting, the list returns to its
        // top.
        if (activity.currentFragment != null && activity.currentFragment.isAdded()) {
            activity.currentFragment.applySortType(sortType);
            activity.currentFragment.scrollToTop();
        }
    }
}
