/*
 * Handles taps on bottom tab items for both tab bars. kind records which constructor ran (0 for
 * MainTabsView, 1 for VisitorMainTabsView), and target is the holder passed in. The tapped tab is
 * read from the clicked view's tag, while target is used only to reach the owning bar. Tapping the
 * current MainTabsView tab asks its fragment to refresh instead of switching, and other taps
 * switch tabs. In the visitor bar, a tap simply selects the tapped index with animation.
 */
package com.zalmetra.mobileshop.biz.homepage.widget;

import android.view.View;

import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;

import app.login.listeners.UserSession;
import app.config.RedPointManager;

public final class TabClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TabClickListener(MainTabsView.TabHolder obj) {
        this.kind = 0;
        this.target = obj;
    }

    public TabClickListener(VisitorMainTabsView.TabHolder obj) {
        this.kind = 1;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainTabsView.TabHolder holder = (MainTabsView.TabHolder) this.target;
                // The clicked view's tag must hold a MainTabsView.TabHolder, or this cast fails.
                MainTabsView.TabHolder selectedHolder = (MainTabsView.TabHolder) view.getTag();
                if (holder.getOwner().currentIndex == selectedHolder.index) {
                    MainTabFragment fragment = selectedHolder.fragment;
                    if (fragment instanceof MainTabsView.TabRefreshCallback) {
                        ((MainTabsView.TabRefreshCallback) fragment).onRefresh2();
                        return;
                    }
                    return;
                }
                if (selectedHolder.index == 3) {
                    Analysis.trackCartSource(1);
                }
                // Animated when the tab config enables it or no selected-icon URLs exist (bundled
                // icons).
                holder.getOwner().showTab(selectedHolder.index, -1, (holder.getOwner().tabConfig != null && holder.getOwner().tabConfig.animationEnabled) || holder.getOwner().selectedUrls == null || holder.getOwner().selectedUrls.isEmpty());
                // Index 4 work runs after showTab: the profile red point is saved, the badge is
                // refreshed, and a logged-out user is sent to the fullscreen login.
                if (selectedHolder.index == 4) {
                    RedPointManager.saveProfile();
                    holder.getOwner().updateMoreBadge();
                    if (!UserSession.isLoggedIn()) {
                        ActivityUtils.startFullscreenLoginActivity(holder.getOwner().getContext());
                        return;
                    }
                    return;
                }
                return;
            }
            default:
                VisitorMainTabsView.TabHolder visitorHolder = (VisitorMainTabsView.TabHolder) this.target;
                visitorHolder.owner.selectTab(((VisitorMainTabsView.TabHolder) view.getTag()).index, true);
                return;
        }
    }
}
