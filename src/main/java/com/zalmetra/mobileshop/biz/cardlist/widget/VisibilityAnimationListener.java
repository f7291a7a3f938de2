/*
 * Sets a DanmuView's visibility when an animation it listens to ends; DanmuView.fadeIn uses mode 1
 * to make the view visible.
 */
package com.zalmetra.mobileshop.biz.cardlist.widget;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
    /**
     * Chosen at construction and fixed, so one listener always applies the same visibility.
     */
    final int mode;
    final DanmuView view;

    VisibilityAnimationListener(DanmuView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Mode 2 hides the view, any other mode shows it
        if (mode == 2) {
            this.view.setVisibility(View.GONE);
        } else {
            this.view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
