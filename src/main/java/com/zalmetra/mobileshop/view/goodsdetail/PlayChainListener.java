/*
 * Second link of the cart animation chain. When the bounce set ends, it plays the pulse animators
 * held by the given FlyEndListener together, so the cart icon area pulses once more after it has
 * bounced.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PlayChainListener extends AnimatorListenerAdapter {
    private FlyEndListener listener;

    PlayChainListener(FlyEndListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.listener.pulseSet.play(this.listener.pulseX).with(this.listener.pulseY);
        this.listener.pulseSet.start();
    }
}
