/*
 * On a sort change, resolves the fragment of the current pager page and makes it current. If that
 * fragment is attached, it stores the sort value and scrolls to the top, and setKeyword reloads
 * page 1.
 */
package com.zalmetra.mobileshop.biz.category;

import com.zalmetra.component.ui.view.SortBarView;

class SortBarListener implements SortBarView.OnSortChangeListener {
    final CategoryGoodsListActivity activity;

    SortBarListener(CategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSortChanged(String sortStr) {
        this.activity.currentFragment = this.activity.pagerAdapter.getItem(this.activity.productPager.getCurrentItem());
        if (this.activity.currentFragment != null && this.activity.currentFragment.isAdded()) {
            this.activity.currentFragment.setKeyword(sortStr);
            this.activity.currentFragment.scrollToTop();
        }
    }
}
