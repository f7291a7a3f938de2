/*
 * Starts StartActivity's logo animation as soon as the watched animation starts, so the two run
 * together; the end and repeat callbacks do nothing.
 */
package com.zalmetra.mobileshop.biz.splash;

import android.view.animation.Animation;

class StartAnimationStartListener implements Animation.AnimationListener {
    final StartActivity activity;

    StartAnimationStartListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        StartActivity.showLogoAnimation(this.activity);
    }
}
