package com.qiyukf.unicorn.ui.worksheet;

import android.view.View;

import com.zalmetra.component.ui.view.AnimPagerSlidingTabStrip;

/**
 * The app's own tab click listener of AnimPagerSlidingTabStrip (not part of the customer-service
 * SDK whose package holds it): a click selects the tab's page.
 */
public final class TabStripClickListener implements View.OnClickListener {
    private final AnimPagerSlidingTabStrip strip;
    private final int position;

    public TabStripClickListener(AnimPagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AnimPagerSlidingTabStrip.selectTab(strip, position, v);
    }
}
