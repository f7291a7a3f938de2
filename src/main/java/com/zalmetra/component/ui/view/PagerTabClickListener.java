/*
 * Ties one tab index of a PagerSlidingTabStrip to its viewPager, so a tap calls setCurrentItem
 * with the pager's default scroll animation.
 */
package com.zalmetra.component.ui.view;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    final int index;

    PagerTabClickListener(PagerSlidingTabStrip strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        strip.viewPager.setCurrentItem(index);
    }
}
