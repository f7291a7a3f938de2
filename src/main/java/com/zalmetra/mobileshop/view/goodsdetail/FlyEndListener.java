/*
 * Runs when the cart fly animation ends. It starts a scale bounce on the cart icon area and chains
 * a smaller pulse after it through PlayChainListener. It then takes the flying thumbnail off the
 * window's decor view and makes the add-to-cart button clickable again. All the animators come
 * ready-made from CartFlyAnimator.fly; this listener only puts them in order.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;

import com.zalmetra.framework.activity.BaseActivity;

final class FlyEndListener extends AnimatorListenerAdapter {
    private GoodsDetailBuyView.CartFlyAnimator flyAnimator;
    final AnimatorSet pulseSet;
    final ObjectAnimator pulseX;
    final ObjectAnimator pulseY;
    private AnimatorSet bounceSet;
    private ObjectAnimator bounceX;
    private ObjectAnimator bounceY;

    FlyEndListener(GoodsDetailBuyView.CartFlyAnimator flyAnimator, AnimatorSet bounceSet, ObjectAnimator bounceX, ObjectAnimator bounceY, AnimatorSet pulseSet, ObjectAnimator pulseX, ObjectAnimator pulseY) {
        this.flyAnimator = flyAnimator;
        this.bounceSet = bounceSet;
        this.bounceX = bounceX;
        this.bounceY = bounceY;
        this.pulseSet = pulseSet;
        this.pulseX = pulseX;
        this.pulseY = pulseY;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.bounceSet.play(this.bounceX).with(this.bounceY);
        this.bounceSet.start();
        // PlayChainListener reads pulseSet, pulseX and pulseY from this object, which is why those
        // three fields are package-visible.
        this.bounceSet.addListener(new PlayChainListener(this));
        ViewGroup window = (ViewGroup) ((BaseActivity) flyAnimator.owner.getContext()).getWindow().getDecorView();
        // flyImage is added to the decor view again on the next flight, and a view that still has
        // a parent cannot be added, so it is detached here first.
        window.removeView(flyAnimator.flyImage);
        flyAnimator.owner.addToCartButton.setClickable(true);
    }
}
