package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.animation.ValueAnimator;
import android.graphics.Point;

class FlyPointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GoodsDetailBuyView.FlyToCartAnimator flyHolder;

    FlyPointUpdateListener(GoodsDetailBuyView.FlyToCartAnimator flyToCartAnimator) {
        this.flyHolder = flyToCartAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Point values, because any other value type makes this cast
        // throw.
        Point point = (Point) valueAnimator.getAnimatedValue();
        this.flyHolder.flyImage.setX(point.x);
        this.flyHolder.flyImage.setY(point.y);
    }
}
