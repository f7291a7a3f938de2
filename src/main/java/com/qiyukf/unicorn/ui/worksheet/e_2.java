package com.qiyukf.unicorn.ui.worksheet;

import android.view.View;

import com.zalmetra.component.ui.view.AnimPagerSlidingTabStrip;

/**
 * The app's own tab click listener of AnimPagerSlidingTabStrip (R8 left it under a
 * customer-service SDK package; it is not part of that SDK): a click selects the tab's page.
 */
public final class e_2 implements View.OnClickListener {
    private final AnimPagerSlidingTabStrip strip;
    private final int position;

    public e_2(AnimPagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AnimPagerSlidingTabStrip.selectTab(strip, position, v);
    }
}
