/*
 * Mirrors MainTabAnimListener for the visitor bar's tab icons, but checks the owner's
 * selectedIndex instead. Start shows both icons for the cross-fade, and a normal end hides the
 * normal icon. A cancel restores scale and alpha to 1 and shows only the icon for the tab's
 * selected state.
 */
package com.zalmetra.mobileshop.biz.homepage.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class VisitorTabAnimListener extends AnimatorListenerAdapter {
    final VisitorMainTabsView.TabHolder holder;
    private boolean canceled;

    VisitorTabAnimListener(VisitorMainTabsView.TabHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Animator calls onAnimationEnd right after this, and the flag keeps that call from
        // overriding the visibility chosen here.
        canceled = true;
        VisitorMainTabsView.TabHolder holder = this.holder;
        holder.normalIcon.setScaleX(1);
        holder.normalIcon.setScaleY(1);
        holder.normalIcon.setAlpha(1f);

        holder.selectedIcon.setScaleX(1);
        holder.selectedIcon.setScaleY(1);
        holder.selectedIcon.setAlpha(1f);

        // After a tab-0 selection, tabs 1 and 2 cancelled by selectTab take the else branch and
        // show their normal icon.
        if (holder.index == holder.owner.selectedIndex) {
            holder.normalIcon.setVisibility(View.INVISIBLE);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
            holder.normalIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (canceled) {
            return;
        }
        holder.normalIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Cleared on each start so a cancel from an earlier run does not suppress this run's end
        // handling.
        canceled = false;
        holder.normalIcon.setVisibility(View.VISIBLE);
        holder.selectedIcon.setVisibility(View.VISIBLE);
    }
}
