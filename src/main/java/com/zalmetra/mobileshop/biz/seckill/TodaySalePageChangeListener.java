package com.zalmetra.mobileshop.biz.seckill;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the tab strip and countdown in step when the user swipes pages.
 */
class TodaySalePageChangeListener implements ViewPager.OnPageChangeListener {
    final TodaySaleActivity host;

    //构造函数，需要传一个activity进来
    TodaySalePageChangeListener(TodaySaleActivity activity) {
        host = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Pages the tab strip already shows are skipped, so the tab is selected and the countdown
        // refreshed only on a real change.
        if (host.tabView.getCurrentPosition() != i) {
            host.tabView.selectTab(i);
            TodaySaleActivity.refreshCountDown(host);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
