/*
 * A page-change listener whose three callbacks and constructor all have empty bodies, so scrolling
 * or selecting pages triggers nothing and the fragment argument is not kept.
 */
package com.zalmetra.international.category;

import androidx.viewpager.widget.ViewPager;

class CategoryPageListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    CategoryPageListener(DmnCategoryFragment fragment) {
    }
}
