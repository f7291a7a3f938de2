/*
 * Scrolls the product list on the pager's current page back to the top when the floating cart view
 * fires its up-to-top event.
 */
package com.zalmetra.international.category;

import com.zalmetra.component.ui.view.FloatCartUpView;

class CartUpListener implements FloatCartUpView.OnUpToTopListener {
    final DmnCategoryGoodsListActivity activity;

    CartUpListener(DmnCategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpToTop() {
        // Looked up afresh from the current page, and skipped while null or detached.
        activity.currentFragment = activity.pagerAdapter.getItem(activity.productViewPager.getCurrentItem());

        if (activity.currentFragment != null && activity.currentFragment.isAdded()) {
            activity.currentFragment.scrollToTop();
        }
    }
}
