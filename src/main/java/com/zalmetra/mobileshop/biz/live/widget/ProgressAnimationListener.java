package com.zalmetra.mobileshop.biz.live.widget;

import android.view.animation.Animation;

/**
 * The default listener of a countdown ring's ProgressAnimation: it reacts to nothing. Callers that
 * care about the end pass their own listener to BririTraProgressView.animateProgress, which
 * replaces this one.
 */
class ProgressAnimationListener implements Animation.AnimationListener {
    final BririTraProgressView.ProgressAnimation animation;
    final BririTraProgressView progressView;

    ProgressAnimationListener(BririTraProgressView.ProgressAnimation animation, BririTraProgressView progressView) {
        this.animation = animation;
        this.progressView = progressView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
