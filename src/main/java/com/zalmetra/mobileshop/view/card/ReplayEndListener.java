/*
 * Starts the second, smaller cart bounce held by FlyEndListener once the first bounce set ends.
 */
package com.zalmetra.mobileshop.view.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReplayEndListener extends AnimatorListenerAdapter {
    private FlyEndListener outerListener;

    ReplayEndListener(FlyEndListener flyEndListener) {
        super();
        outerListener = flyEndListener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Scales the container to 1.2 and back over 200 ms.
        outerListener.replaySet.play(outerListener.replayScaleX).with(outerListener.replayScaleY);
        outerListener.replaySet.start();
    }
}
