/*
 * Keeps TodaySaleActivity's tab strip and countdown in step with pager swipes.
 */
package com.zalmetra.mobileshop.biz.seckill;

import androidx.viewpager.widget.ViewPager;

class TodaySalePageChangeListener implements ViewPager.OnPageChangeListener {
    final TodaySaleActivity host;

    //构造函数，需要传一个activity进来
    TodaySalePageChangeListener(TodaySaleActivity activity) {
        host = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This acts only when the tab strip is on a different position, so a page it already shows
        // is not selected again.
        if (host.tabView.getCurrentPosition() != position) {
            host.tabView.selectTab(position);
            TodaySaleActivity.refreshCountDown(host);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
