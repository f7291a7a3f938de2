package com.zalmetra.mobileshop.biz.live.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 直播间切换tab
 */
class LiveVerticalPageListener implements ViewPager.OnPageChangeListener {
    final LiveVerticalFragment fragment;

    LiveVerticalPageListener(LiveVerticalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only page index 3 (the empty page) hides the chat bar; every other page, including a return from 3,
        // shows it again.
        if (position == 3) {
            fragment.chatContainer.setVisibility(View.GONE);
        } else {
            fragment.chatContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
