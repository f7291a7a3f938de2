/*
 * Runs when the flying image reaches the cart: it bounces the cart container, chains a smaller
 * second bounce through ReplayEndListener, removes the flying image from the activity's decor view
 * and enables the add button again. The replay set and its animators are package visible so
 * ReplayEndListener can read them.
 */
package com.zalmetra.mobileshop.view.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;

import com.zalmetra.framework.activity.BaseActivity;

final class FlyEndListener extends AnimatorListenerAdapter {
    final AnimatorSet replaySet;
    final ObjectAnimator replayScaleY;

    final ObjectAnimator replayScaleX;
    private CardListBuyView.FlyToCartAnimator flyAnimator;
    private ObjectAnimator bounceScaleX;
    private ObjectAnimator bounceScaleY;
    private AnimatorSet bounceSet;


    FlyEndListener(CardListBuyView.FlyToCartAnimator animator, AnimatorSet bounceSet, ObjectAnimator bounceScaleX, ObjectAnimator bounceScaleY, AnimatorSet replaySet, ObjectAnimator replayScaleX, ObjectAnimator replayScaleY) {
        super();
        flyAnimator = animator;
        this.bounceSet = bounceSet;
        this.bounceScaleX = bounceScaleX;
        this.bounceScaleY = bounceScaleY;
        this.replaySet = replaySet;
        this.replayScaleX = replayScaleX;
        this.replayScaleY = replayScaleY;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The container grows to 1.5 and back over 300 ms; the listener is added after start but
        // before the set can end, so it still fires.
        bounceSet.play(bounceScaleX).with(bounceScaleY);
        bounceSet.start();
        bounceSet.addListener(new ReplayEndListener(this));
        ((ViewGroup) ((BaseActivity) flyAnimator.owner.getContext()).getWindow().getDecorView()).removeView(flyAnimator.flyImage);

        // Re-enabling only here means the next add can start a flight only after the image has
        // left the decor view.
        flyAnimator.owner.addToCartView.setClickable(true);
    }
}
