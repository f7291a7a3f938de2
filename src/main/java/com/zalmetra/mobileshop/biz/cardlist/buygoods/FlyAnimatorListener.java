/*
 * Finishes an add-to-cart flight when the flight animator ends. It removes the flying image from
 * the window's decor view, makes add-to-cart clickable again, and plays the cart icon's two
 * bounces one after the other: the first set now, then the second from the first set's end
 * listener.
 */
package com.zalmetra.mobileshop.biz.cardlist.buygoods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;

import com.zalmetra.component.ui.activity.BaseActivity;

class FlyAnimatorListener extends AnimatorListenerAdapter {
    final CardListBuyView.CartFlyAnimator holder;
    final AnimatorSet firstSet;
    final ObjectAnimator firstX;
    final ObjectAnimator firstY;
    final AnimatorSet secondSet;
    final ObjectAnimator secondX;
    final ObjectAnimator secondY;

    FlyAnimatorListener(CardListBuyView.CartFlyAnimator animator, AnimatorSet set1, ObjectAnimator xa1, ObjectAnimator ya1, AnimatorSet set2, ObjectAnimator xa2, ObjectAnimator ya2) {
        holder = animator;
        firstSet = set1;
        firstX = xa1;
        firstY = ya1;
        secondSet = set2;
        secondX = xa2;
        secondY = ya2;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Both sets are wired with play/with only here, once the flight is over.
        firstSet.play(firstX).with(firstY);
        firstSet.start();
        // The listener is attached after start() but still fires, because the 300ms set ends on a
        // later frame.
        firstSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                secondSet.play(secondX).with(secondY);
                secondSet.start();
            }
        });

        ((ViewGroup) ((BaseActivity) holder.cardView.getContext()).getWindow().getDecorView()).removeView(holder.flyImage);
        holder.cardView.addToCartText.setClickable(true);
    }
}
