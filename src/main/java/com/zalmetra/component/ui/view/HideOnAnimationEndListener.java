/*
 * Hides its view with GONE, which also removes it from layout, once the animation it listens to
 * ends.
 */
package com.zalmetra.component.ui.view;

import android.view.View;
import android.view.animation.Animation;

import anim.AnimationListenerAdapter;

class HideOnAnimationEndListener extends AnimationListenerAdapter {
    final View view;

    HideOnAnimationEndListener(WDViewAnimator animator, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        view.setVisibility(View.GONE);
    }
}
