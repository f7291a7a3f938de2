/*
 * On each page selection, makes that page's fragment current, updates the float view from its
 * first visible position, and loads goods for the page's category. The header is refreshed even
 * when no fragment is returned.
 */
package com.zalmetra.mobileshop.biz.category;

import androidx.viewpager.widget.ViewPager;

class GoodsPageChangeListener implements ViewPager.OnPageChangeListener {
    final CategoryGoodsListActivity activity;

    GoodsPageChangeListener(CategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentFragment = this.activity.pagerAdapter.getItem(position);
        if (this.activity.currentFragment != null) {
            this.activity.updateFloatViewVisibility(this.activity.currentFragment.getFirstVisiblePosition());
            CategoryGoodsListActivity.loadCategoryGoods(this.activity, this.activity.pagerAdapter.getCategory(position).catId);
        }
        this.activity.refreshHeader();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
