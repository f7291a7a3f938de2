package com.zalmetra.mobileshop.biz.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

/**
 * Takes a like bubble off the BubbleView once its flight path ends, so finished bubbles do not
 * pile up as invisible children.
 */
class BubbleEndListener extends AnimatorListenerAdapter {
    final BubbleView bubbleView;
    final ImageView bubble;

    BubbleEndListener(BubbleView bubbleView, ImageView bubble) {
        this.bubbleView = bubbleView;
        this.bubble = bubble;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bubbleView.removeView(bubble);
    }
}
