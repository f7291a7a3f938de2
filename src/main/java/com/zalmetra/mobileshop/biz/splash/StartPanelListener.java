/*
 * Swaps the splash image for the ad: the ad image and its click area become visible when the
 * watched animation starts, and when it ends the splash image is removed from layout and the ad
 * zoom begins.
 */
package com.zalmetra.mobileshop.biz.splash;

import android.view.View;
import android.view.animation.Animation;

class StartPanelListener implements Animation.AnimationListener {
    final StartActivity activity;

    StartPanelListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.splashImage.setVisibility(View.GONE);
        StartActivity.startAdZoom(this.activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.adImage.setVisibility(View.VISIBLE);
        this.activity.adClickArea.setVisibility(View.VISIBLE);
    }
}
