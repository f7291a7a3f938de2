/*
 * Sets the tag view to GONE when its animation ends, so it stops drawing and taking layout space
 * once hidden; start and repeat need no action.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.view.View;
import android.view.animation.Animation;

class TagHideAnimationListener implements Animation.AnimationListener {
    final DiaryTagView tagView;

    TagHideAnimationListener(DiaryTagView diaryTagView) {
        this.tagView = diaryTagView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.tagView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
