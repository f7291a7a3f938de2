/*
 * Click handler for SeckillTabView tabs: it reads the clicked tab's TabHolder from the view tag
 * and acts only when that position differs from the tab view's scrollPosition.
 */
package com.zalmetra.mobileshop.biz.seckill.widget;

import android.view.View;

class SeckillTabClickListener implements View.OnClickListener {
    final SeckillTabView tabView;

    SeckillTabClickListener(SeckillTabView tabView) {
        this.tabView = tabView;
    }

    public final void onClick(View view) {
        SeckillTabView.TabHolder holder = (SeckillTabView.TabHolder)view.getTag();
        if (this.tabView.scrollPosition != holder.position) {
            this.tabView.selectTab(holder.position);
            // The pager is moved to currentPosition as read after selectTab returns, not directly
            // to holder.position.
            this.tabView.viewPager.setCurrentItem(this.tabView.currentPosition);
        }

    }
}
