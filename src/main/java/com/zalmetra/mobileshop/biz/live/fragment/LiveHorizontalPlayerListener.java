/*
 * Drives the landscape live room's coupon countdown UI. Each tick either advances the chat panel's
 * coupon progress or, once the countdown reaches the total, hides the coupon button, resets the
 * chat view and stops the crit coupon popup. Expiry hides and resets but does not stop the popup.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import android.view.View;

import briritra.CouponCountdown;

/**
 * 直播间横屏倒计时回调
 */

class LiveHorizontalPlayerListener implements CouponCountdown.CountdownListener {
    final LiveHorizontalFragment fragment;

    LiveHorizontalPlayerListener(LiveHorizontalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExpired() {
        fragment.couponButton.setVisibility(View.GONE);
        fragment.chatFragment.resetView();
    }

    @Override
    public void onTick(int countdown, int total) {
        // The test is strict less-than. With total 10, countdown 9 still updates the progress,
        // while 10 or more ends the coupon.
        if (countdown < total) {
            fragment.chatFragment.setCouponProgress(countdown, total);
        } else {
            fragment.couponButton.setVisibility(View.GONE);
            fragment.chatFragment.resetView();
            fragment.critCouponPopup.stop();
        }
    }

    @Override
    public void onRemaining(int remaining) {
        fragment.chatFragment.setCouponStep(remaining);
    }
}
