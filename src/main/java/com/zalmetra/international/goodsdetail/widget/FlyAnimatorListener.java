/*
 * Chains the steps of the fly-to-cart animation. When the animator it listens to ends, it plays
 * the first move and scale animators together, and once that set ends, the second pair together.
 * At that same point it takes the flying image off the activity's decor view and makes the
 * add-to-cart button clickable again.
 */
package com.zalmetra.international.goodsdetail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;

import com.zalmetra.component.ui.activity.BaseActivity;

class FlyAnimatorListener extends AnimatorListenerAdapter {

    final DmnGoodsDetailBuyView.FlyToCartAnimator holder;
    final AnimatorSet firstSet;
    final ObjectAnimator firstMoveAnimator;
    final ObjectAnimator firstScaleAnimator;
    final AnimatorSet secondSet;
    final ObjectAnimator secondMoveAnimator;
    final ObjectAnimator secondScaleAnimator;

    FlyAnimatorListener(DmnGoodsDetailBuyView.FlyToCartAnimator holder,
                               AnimatorSet firstSet,
                               ObjectAnimator firstMoveAnimator,
                               ObjectAnimator firstScaleAnimator,
                               AnimatorSet secondSet,
                               ObjectAnimator secondMoveAnimator,
                               ObjectAnimator secondScaleAnimator) {

        this.holder = holder;
        this.firstSet = firstSet;
        this.firstMoveAnimator = firstMoveAnimator;
        this.firstScaleAnimator = firstScaleAnimator;
        this.secondSet = secondSet;
        this.secondMoveAnimator = secondMoveAnimator;
        this.secondScaleAnimator = secondScaleAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // play(...).with(...) makes the move and scale animators run at the same time within the
        // set.
        firstSet.play(firstMoveAnimator).with(firstScaleAnimator);
        firstSet.start();
        firstSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                secondSet.play(secondMoveAnimator).with(secondScaleAnimator);
                secondSet.start();
            }
        });

        ((ViewGroup) ((BaseActivity) this.holder.buyView.getContext()).getWindow().getDecorView())
                .removeView(this.holder.flyImage);
        // From here on, clicks on the add-to-cart button are accepted again.
        this.holder.buyView.addToCartButton.setClickable(true);
    }
}
