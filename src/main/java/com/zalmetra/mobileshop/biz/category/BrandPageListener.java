/*
 * Refreshes the flagship child of a CategoryBrandFragment when the pager settles on page index 1.
 * Scroll callbacks are ignored.
 */
package com.zalmetra.mobileshop.biz.category;

import androidx.viewpager.widget.ViewPager;

class BrandPageListener implements ViewPager.OnPageChangeListener {
    final CategoryBrandFragment brandFragment;

    BrandPageListener(CategoryBrandFragment fragment) {
        this.brandFragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // The refresh runs only when that child exists and is attached to its host.
        if (position == 1 && this.brandFragment.flagshipFragment != null && this.brandFragment.flagshipFragment.isAdded()) {
            this.brandFragment.flagshipFragment.refreshOnShow();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
