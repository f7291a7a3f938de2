/*
 * Listener attached to each tab-switch animator set; both overrides only defer to the empty
 * adapter behaviour.
 */
package com.zalmetra.mobileshop.view.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TabSwitchListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
