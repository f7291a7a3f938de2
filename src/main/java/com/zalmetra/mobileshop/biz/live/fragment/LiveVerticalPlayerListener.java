/*
 * Drives the portrait live room's crit coupon countdown. Ticks below the total update the chat
 * panel's progress. Reaching the total, or expiry, hides the bubble trigger and the chat coupon,
 * and only the tick path also stops the crit coupon view.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import android.view.View;

import briritra.CouponCountdown;

/**
 * 直播竖屏倒计时监听
 */

class LiveVerticalPlayerListener implements CouponCountdown.CountdownListener {
    final LiveVerticalFragment fragment;

    LiveVerticalPlayerListener(LiveVerticalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExpired() {
        fragment.bubbleTrigger.setVisibility(View.GONE);
        fragment.chatFragment.hideCoupon();
    }

    @Override
    public void onTick(int countdown, int total) {
        // The test is strict less-than. With total 10, countdown 9 updates the progress, while
        // countdown 10 ends the coupon.
        if (countdown < total) {
            fragment.chatFragment.setCouponProgress(countdown, total);
        } else {
            fragment.bubbleTrigger.setVisibility(View.GONE);
            fragment.chatFragment.hideCoupon();
            fragment.critCouponView.stop();
        }
    }

    @Override
    public void onRemaining(int remaining) {
        fragment.chatFragment.setCouponState(remaining);
    }
}
