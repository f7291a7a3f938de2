/*
 * Chains a follow-up animation onto the title view. When the animation it listens to ends, the
 * title is raised above its siblings, then shrinks from 110% to full size while sliding up 50dp
 * into place over 400 ms.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.util3.ViewUtils;

class TitleAnimationListener implements Animation.AnimationListener {
    final GoodsDetailActivityTitleView titleView;

    TitleAnimationListener(GoodsDetailActivityTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewGroup parentView = (ViewGroup) this.titleView.getParent();
        // The parent is null when the title is detached; the follow-up animation still starts.
        if (parentView != null) {
            parentView.bringChildToFront(this.titleView);
        }
        // shrink back and slide up into place
        AnimationSet set = new AnimationSet(false);
        set.setDuration(400L);
        // Pivot type 1 is RELATIVE_TO_SELF at 0.5, so the scale centres on the view.
        set.addAnimation(new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 1, 0.5f, 1, 0.5f));
        // Absolute offsets (type 0): the title starts 50dp below its laid-out position and ends at
        // zero offset.
        TranslateAnimation translate = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, ViewUtils.dpToPxOrZero(this.titleView.getContext(), 50), 0, 0.0f);
        translate.setInterpolator(this.titleView.getContext(), android.R.anim.decelerate_interpolator);
        set.addAnimation(translate);
        this.titleView.startAnimation(set);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
