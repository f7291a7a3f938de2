package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;

import com.zalmetra.component.ui.activity.BaseActivity;

class FlyAnimEndListener extends AnimatorListenerAdapter {
    final AnimatorSet endSet;
    final ObjectAnimator fadeX;
    final ObjectAnimator fadeY;
    final AnimatorSet mainSet;
    final ObjectAnimator moveX;
    final ObjectAnimator moveY;
    final GoodsDetailBuyView.FlyToCartAnimator owner;

    FlyAnimEndListener(GoodsDetailBuyView.FlyToCartAnimator flyToCartAnimator, AnimatorSet animatorSet, ObjectAnimator objectAnimator, ObjectAnimator objectAnimator2, AnimatorSet animatorSet2, ObjectAnimator objectAnimator3, ObjectAnimator objectAnimator4) {
        this.owner = flyToCartAnimator;
        this.mainSet = animatorSet;
        this.moveX = objectAnimator;
        this.moveY = objectAnimator2;
        this.endSet = animatorSet2;
        this.fadeX = objectAnimator3;
        this.fadeY = objectAnimator4;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.mainSet.play(this.moveX).with(this.moveY);
        this.mainSet.start();
        // The fades are chained by listening for the main set's end, so they begin only after both
        // moves have finished.
        this.mainSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                FlyAnimEndListener.this.endSet.play(FlyAnimEndListener.this.fadeX).with(FlyAnimEndListener.this.fadeY);
                FlyAnimEndListener.this.endSet.start();
            }
        });
        ((ViewGroup) ((BaseActivity) this.owner.buyView.getContext()).getWindow().getDecorView()).removeView(this.owner.flyImage);
        this.owner.buyView.addToCartText.setClickable(true);
    }
}
