/*
 * Click handler for the pinned tab of SeckillTabViewV2 that highlights the position stored in the
 * shared holder and moves the ViewPager to that page.
 */
package com.zalmetra.mobileshop.biz.seckill.widget;

import android.view.View;

class PinnedTabClickListener implements View.OnClickListener {
    final SeckillTabViewV2 tabView;
    final SeckillTabViewV2.TabHolder tag;

    PinnedTabClickListener(SeckillTabViewV2 tabView, SeckillTabViewV2.TabHolder tag) {
        this.tabView = tabView;
        this.tag = tag;
    }

    public final void onClick(View view) {
        // The holder starts at -1 and gets a real index only when updatePinnedTab runs, so a click
        // before then does nothing.
        if (this.tag.position != -1) {
            this.tabView.selectTab(this.tag.position);
            this.tabView.viewPager.setCurrentItem(this.tag.position);
        }

    }
}
