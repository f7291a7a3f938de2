package com.zalmetra.component.ui.view.pullrefresh;

import android.view.animation.Animation;

/**
 * Chains the release swing into the endless loop.
 */
class HeaderAnimationListener implements Animation.AnimationListener {
    final WDRefreshHeaderView owner;

    HeaderAnimationListener(WDRefreshHeaderView wdRefreshHeaderView) {
        this.owner = wdRefreshHeaderView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // onRefresh builds loopAnimation before starting the release swing, so it exists here.
        // onReset's clearAnimation also ends the swing; the loop then stays off.
        if (this.owner.loading) {
            this.owner.animContainer.startAnimation(this.owner.loopAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
