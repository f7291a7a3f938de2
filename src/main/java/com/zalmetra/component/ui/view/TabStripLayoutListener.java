/*
 * One-shot global-layout callback that, once the strip has laid out, copies the pager's current
 * item into selectedPosition and scrolls the strip to that tab with offset 0.
 */
package com.zalmetra.component.ui.view;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AnimPagerSlidingTabStrip strip;

    TabStripLayoutListener(AnimPagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onGlobalLayout() {
        // Removed first so later layout passes do not scroll again; removeOnGlobalLayoutListener
        // needs API 16, hence the NewApi suppression.
        strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        strip.selectedPosition = strip.viewPager.getCurrentItem();
        AnimPagerSlidingTabStrip.scrollToTab(strip, strip.selectedPosition, 0);
    }
}
