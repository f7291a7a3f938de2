package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class AvatarFadeInListener implements Animation.AnimationListener {
    final GoodsDetailAvatarView avatarView;

    AvatarFadeInListener(GoodsDetailAvatarView goodsDetailAvatarView) {
        this.avatarView = goodsDetailAvatarView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The cancelled flag stops the chain at this step, so the label keeps whatever visibility
        // it had.
        if (!this.avatarView.animationCancelled) {
            this.avatarView.labelView.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(133);
            this.avatarView.labelView.startAnimation(alphaAnimation);
            this.avatarView.currentAnimation = alphaAnimation;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
