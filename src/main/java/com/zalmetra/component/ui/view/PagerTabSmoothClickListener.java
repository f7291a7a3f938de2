/*
 * Ties one tab index of a PagerSlidingTabStrip to its viewPager; smoothScroll is read on each tap,
 * so later changes to it also affect listeners already attached.
 */
package com.zalmetra.component.ui.view;

import android.view.View;

class PagerTabSmoothClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    final int index;

    PagerTabSmoothClickListener(PagerSlidingTabStrip strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        strip.viewPager.setCurrentItem(index, strip.smoothScroll);
    }
}
