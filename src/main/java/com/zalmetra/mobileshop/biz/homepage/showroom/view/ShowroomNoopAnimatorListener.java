/*
 * Animator listener whose end callback only defers to the default behaviour; the host passed to
 * the constructor is not kept.
 */
package com.zalmetra.mobileshop.biz.homepage.showroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowroomNoopAnimatorListener extends AnimatorListenerAdapter {

    ShowroomNoopAnimatorListener(final ShowroomAnimationContainer host) {
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
    }
}
