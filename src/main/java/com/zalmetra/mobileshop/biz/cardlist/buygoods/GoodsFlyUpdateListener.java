/*
 * Runs on every frame of the Bézier flight, reading the Point produced by BezierPointEvaluator and
 * moving the flying image there; setX and setY place the image's top-left corner on the curve.
 */
package com.zalmetra.mobileshop.biz.cardlist.buygoods;

import android.animation.ValueAnimator;
import android.graphics.Point;

class GoodsFlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CardListBuyView.CartFlyAnimator flyHolder;

    GoodsFlyUpdateListener(CardListBuyView.CartFlyAnimator flyAnimator) {
        flyHolder = flyAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        Point point = (Point) animator.getAnimatedValue();
        flyHolder.flyImage.setX((float) point.x);
        flyHolder.flyImage.setY((float) point.y);
    }
}
