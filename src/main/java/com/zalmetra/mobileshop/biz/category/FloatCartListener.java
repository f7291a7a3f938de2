/*
 * On the float view's up-to-top action, looks up the fragment for the pager's current page and
 * stores it as currentFragment. If that fragment is attached, it is scrolled to the top.
 */
package com.zalmetra.mobileshop.biz.category;

import com.zalmetra.component.ui.view.FloatCartUpView;

class FloatCartListener implements FloatCartUpView.OnUpToTopListener {
    final CategoryGoodsListActivity activity;

    FloatCartListener(CategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpToTop() {
        this.activity.currentFragment = this.activity.pagerAdapter.getItem(this.activity.productPager.getCurrentItem());
        if (this.activity.currentFragment != null && this.activity.currentFragment.isAdded()) {
            this.activity.currentFragment.scrollToTop();
        }
    }
}
