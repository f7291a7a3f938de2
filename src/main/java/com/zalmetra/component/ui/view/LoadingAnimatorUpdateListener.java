/*
 * Routes a ValueAnimator's frame updates to one of four static LoadingButton handlers picked by
 * the type code set at construction, so one listener class serves several animations on the same
 * button.
 */
package com.zalmetra.component.ui.view;

import android.animation.ValueAnimator;

public final class LoadingAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final LoadingButton button;

    public LoadingAnimatorUpdateListener(LoadingButton button, int type) {
        this.type = type;
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // 0 goes to fade, 1 to sweep and 2 to progress; any other value, negatives included, goes
        // to onAlphaUpdate.
        switch (type) {
            case 0:
                LoadingButton.onFadeUpdate(button, animation);
                return;

            case 1:
                LoadingButton.onSweepUpdate(button, animation);
                return;

            case 2:
                LoadingButton.onProgressUpdate(button, animation);
                return;

            default:
                LoadingButton.onAlphaUpdate(button, animation);
                break;
        }
    }
}
