/*
 * Restarts a cloud's animation set on its cloud view each time the set ends, after setting its
 * start offset to 0, so the random delay that WDRefreshHeaderView.onRefresh gives a cloud applies
 * only to its first run.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

class OffsetAnimationListener implements Animation.AnimationListener {
    final AnimationSet set;
    final View view;

    OffsetAnimationListener(WDRefreshHeaderView wdRefreshHeaderView, AnimationSet animationSet, View cloudView) {
        this.set = animationSet;
        this.view = cloudView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.set.setStartOffset(0);
        this.view.startAnimation(this.set);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
