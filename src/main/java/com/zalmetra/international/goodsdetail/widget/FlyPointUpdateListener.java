/*
 * Moves the flying image along an animated path: on each frame, the animator's current value, a
 * Point, becomes the image's x and y.
 */
package com.zalmetra.international.goodsdetail.widget;

import android.animation.ValueAnimator;
import android.graphics.Point;

class FlyPointUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DmnGoodsDetailBuyView.FlyToCartAnimator holder;

    FlyPointUpdateListener(DmnGoodsDetailBuyView.FlyToCartAnimator holder) {

        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Point values; any other value type fails this cast.
        Point point = (Point) valueAnimator.getAnimatedValue();
        this.holder.flyImage.setX((float) point.x);
        this.holder.flyImage.setY((float) point.y);
    }
}
