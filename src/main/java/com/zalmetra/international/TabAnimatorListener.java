/*
 * Keeps one tab's two icons consistent around its selection animation. Both icons are shown while
 * it runs, the normal icon is hidden when it ends, and a cancel leaves a fixed final state that
 * depends on whether this tab is current.
 */
package com.zalmetra.international;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TabAnimatorListener extends AnimatorListenerAdapter {
    final DmnMainTabsView.TabHolder tab;
    /**
     * Set by onAnimationCancel so that the onAnimationEnd Android calls after a cancel does not
     * undo the cancel state. It is reset at each start.
     */
    private boolean canceled;

    TabAnimatorListener(DmnMainTabsView.TabHolder tabHolder) {
        this.tab = tabHolder;
    }

    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.canceled = true;
        DmnMainTabsView.TabHolder tabHolder = this.tab;
        // Restores scale and alpha to 1 so a cut-short animation leaves no half-scaled icon. Then
        // only the icon that matches whether this tab is current stays visible.
        tabHolder.normalIcon.setScaleX(1.0f);
        tabHolder.normalIcon.setScaleY(1.0f);
        tabHolder.normalIcon.setAlpha(1.0f);
        tabHolder.selectIcon.setScaleX(1.0f);
        tabHolder.selectIcon.setScaleY(1.0f);
        tabHolder.selectIcon.setAlpha(1.0f);
        if (tabHolder.index == tabHolder.owner.currentIndex) {
            tabHolder.normalIcon.setVisibility(View.INVISIBLE);
            tabHolder.selectIcon.setVisibility(View.VISIBLE);
            return;
        }
        tabHolder.selectIcon.setVisibility(View.INVISIBLE);
        tabHolder.normalIcon.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.canceled) {
            return;
        }
        this.tab.normalIcon.setVisibility(View.INVISIBLE);
    }

    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.canceled = false;
        this.tab.normalIcon.setVisibility(View.VISIBLE);
        this.tab.selectIcon.setVisibility(View.VISIBLE);
    }
}
