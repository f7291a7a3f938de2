package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;
import android.view.animation.Animation;

class AvatarFadeOutListener implements Animation.AnimationListener {
    final GoodsDetailAvatarView avatarView;

    AvatarFadeOutListener(GoodsDetailAvatarView goodsDetailAvatarView) {
        this.avatarView = goodsDetailAvatarView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE: the label stops taking layout space before the 300 ms avatar flip
        // starts.
        this.avatarView.labelView.setVisibility(View.GONE);
        // FlipAnimation is an inner class of the avatar view, so it is created through that view
        // instance with a qualified new.
        Animation flipAnimation = this.avatarView.new FlipAnimation(false);
        flipAnimation.setDuration(300);
        this.avatarView.avatarImage.startAnimation(flipAnimation);
        this.avatarView.currentAnimation = flipAnimation;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
