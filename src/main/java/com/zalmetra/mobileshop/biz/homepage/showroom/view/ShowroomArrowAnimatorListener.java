/*
 * Animator listener that finishes a showroom opening animation by switching the shared container
 * into its open state.
 */
package com.zalmetra.mobileshop.biz.homepage.showroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

class ShowroomArrowAnimatorListener extends AnimatorListenerAdapter {

    final ShowroomAnimationContainer container;

    ShowroomArrowAnimatorListener(final ShowroomAnimationContainer host) {
        container = host;
    }

    /**
     * Points the arrow up, hides the slogan while keeping its space, shows the action view and
     * marks the showroom open. It then resets the icon holder, starts the gradient, plays the
     * tutorial and records a showroom view.
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        container.arrow.setImageResource(R.drawable.ic_showroom_arrow_up);
        container.slogan.setVisibility(View.INVISIBLE);
        container.actionView.setVisibility(View.VISIBLE);
        container.showroomOpen = true;
        ShowroomAnimationContainer.IconHolder.reset(container.iconHolder);
        container.startGradientAnimation();
        ShowroomAnimationContainer.playTutorial(container);
        Analysis.trackShowroomView();
    }

    @Override
    public void onAnimationStart(final Animator animation, final boolean isReverse) {
    }
}
