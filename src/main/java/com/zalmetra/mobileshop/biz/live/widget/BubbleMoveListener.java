/*
 * Moves one bubble image along an animated path by copying each [x, y] pair from the animator into
 * the bubble's translation.
 */
package com.zalmetra.mobileshop.biz.live.widget;

import android.animation.ValueAnimator;
import android.widget.ImageView;

class BubbleMoveListener implements ValueAnimator.AnimatorUpdateListener {
    final ImageView bubble;

    BubbleMoveListener(BubbleView bubbleView, ImageView imageView) {
        this.bubble = imageView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float[] point = (float[]) valueAnimator.getAnimatedValue();//当前的点
        bubble.setTranslationX(point[0]);
        bubble.setTranslationY(point[1]);
    }
}
