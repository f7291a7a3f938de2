/*
 * Click handler for SeckillTabViewV2 tabs: it reads the clicked tab's TabHolder from the view tag
 * and acts only when that position differs from the page last reported by onPageScrolled.
 */
package com.zalmetra.mobileshop.biz.seckill.widget;

import android.view.View;

class SeckillTabV2ClickListener implements View.OnClickListener {
    final SeckillTabViewV2 tabView;

    SeckillTabV2ClickListener(SeckillTabViewV2 tabView) {
        this.tabView = tabView;
    }

    public final void onClick(View view) {
        SeckillTabViewV2.TabHolder holder = (SeckillTabViewV2.TabHolder)view.getTag();
        if (this.tabView.pageIndex != holder.position) {
            this.tabView.selectTab(holder.position);
            // selectTab has just set currentPosition to holder.position, so this pages to the
            // clicked tab, and the pager then reports the change through onPageSelected.
            this.tabView.viewPager.setCurrentItem(this.tabView.currentPosition);
        }

    }
}
