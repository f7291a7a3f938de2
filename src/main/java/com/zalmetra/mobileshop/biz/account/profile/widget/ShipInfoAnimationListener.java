/*
 * Animation listener that advances a ShipInfoSlideView to its next entry when the incoming slide
 * finishes, passing on whether the main card was showing when the slide began.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.view.animation.Animation;

class ShipInfoAnimationListener implements Animation.AnimationListener {
    final ShipInfoSlideView slideView;
    final boolean shown;

    ShipInfoAnimationListener(ShipInfoSlideView slideView, boolean shown) {
        this.slideView = slideView;
        this.shown = shown;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end matters; shown tells advanceToNext which card just left.
        ShipInfoSlideView.advanceToNext(slideView, shown);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
