/*
 * Restores a SwipeToLoadLayout to rest when its animation ends: it clears the current animator,
 * resets scroll state, returns the layout and its target view to full opacity and refreshes the
 * children.
 */
package com.zalmetra.framework.view.pullrefresh.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画结束监听
 */
final class SwipeToLoadLayoutAnimatorListener extends AnimatorListenerAdapter {

    private SwipeToLoadLayout layout;

    SwipeToLoadLayoutAnimatorListener(SwipeToLoadLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // 恢复状态
        layout.currentAnimator = null;
        layout.resetScrollState();
        layout.setAlpha(1);
        layout.refreshChildren();
        layout.targetView.setAlpha(1.0f);
    }
}
