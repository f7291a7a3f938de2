/*
 * When the watched animation ends, removes StartActivity's bottom ad image from layout; the start
 * and repeat callbacks do nothing.
 */
package com.zalmetra.mobileshop.biz.splash;

import android.view.View;
import android.view.animation.Animation;

class HideViewOnEndListener implements Animation.AnimationListener {
    final StartActivity activity;

    HideViewOnEndListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.adBottomImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
