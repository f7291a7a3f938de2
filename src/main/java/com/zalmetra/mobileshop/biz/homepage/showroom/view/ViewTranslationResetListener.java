/*
 * Animation listener that sets a view's horizontal translation back to zero when its animation
 * ends, so the view rests at its laid-out position; the host argument is ignored.
 */
package com.zalmetra.mobileshop.biz.homepage.showroom.view;

import android.view.View;
import android.view.animation.Animation;

class ViewTranslationResetListener implements Animation.AnimationListener {

    final View targetView;

    ViewTranslationResetListener(final ShowroomAnimationContainer host, final View view) {
        this.targetView = view;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        targetView.setTranslationX(0);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
