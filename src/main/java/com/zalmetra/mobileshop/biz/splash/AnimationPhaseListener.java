/*
 * Chains StartActivity's splash steps: when the watched animation starts, the bottom slide starts
 * with it; when it ends, the title slide and the ad fade-out begin.
 */
package com.zalmetra.mobileshop.biz.splash;

import android.view.animation.Animation;

class AnimationPhaseListener implements Animation.AnimationListener {
    final StartActivity activity;

    AnimationPhaseListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        StartActivity.startTitleSlideAnimation(this.activity);
        StartActivity.startAdFadeOut(this.activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        StartActivity.startBottomSlideAnimation(this.activity);
    }
}
