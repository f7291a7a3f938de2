/*
 * Hides the activity's animationImage view when an animation ends, and does nothing on start or
 * repeat, so the image does not stay on screen after its animation finishes.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.deprecated;

import android.view.View;
import android.view.animation.Animation;

class GoodsDetailPageAnimationListener implements Animation.AnimationListener {
    final GoodsDetailPageActivity activity;

    GoodsDetailPageAnimationListener(GoodsDetailPageActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.animationImage.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
