/*
 * Keeps the goods list activity in step with the pager. On each page change it records that page's
 * fragment and, when there is one, updates the floating view and loads the page's sub-categories;
 * the sort bar is refreshed either way.
 */
package com.zalmetra.international.category;

import androidx.viewpager.widget.ViewPager;

class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {
    final DmnCategoryGoodsListActivity activity;

    CategoryPageChangeListener(DmnCategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.currentFragment = activity.pagerAdapter.getItem(position);

        if (activity.currentFragment != null) {
            activity.updateFloatVisibility(activity.currentFragment.getFirstVisiblePosition());
            // The category is taken from the adapter at the same position as the fragment.
            DmnCategoryGoodsListActivity.loadSubCategories(activity, activity.pagerAdapter.getCategory(position).catId);
        }

        activity.updateSortBar();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
