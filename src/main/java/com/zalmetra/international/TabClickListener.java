/*
 * Handles a tap on a tab. Tapping the current tab asks its fragment to refresh, and tapping
 * another tab switches to it.
 */
package com.zalmetra.international;

import android.view.View;

import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;

public final class TabClickListener implements View.OnClickListener {
    public final DmnMainTabsView.TabHolder tab;

    public final void onClick(View view) {
        DmnMainTabsView.TabHolder holder = this.tab;
        // The clicked tab comes from the view's tag, which must be a TabHolder. this.tab only
        // supplies the owning tabs view.
        DmnMainTabsView.TabHolder tabHolder = (DmnMainTabsView.TabHolder) view.getTag();
        if (holder.owner.currentIndex == tabHolder.index) {
            MainTabFragment fragment = tabHolder.fragment;
            if (fragment instanceof DmnMainTabsView.TabRefreshListener) {
                ((DmnMainTabsView.TabRefreshListener) fragment).onRefresh();
            }
        } else {
            boolean z;
            // Switching to index 2 (the cart) also reports the cart source 1.
            if (tabHolder.index == 2) {
                Analysis.trackCartSource(1);
            }
            DmnMainTabsView tabsView = holder.owner;
            int i = tabHolder.index;
            // The third selectTab argument is false only when animation is off or unconfigured and
            // selected bitmaps exist. For example, an animated config, or an empty selected-bitmap
            // list, gives true.
            if ((tabsView.tabBarConfig == null || !holder.owner.tabBarConfig.animated) && holder.owner.selectedBitmaps != null && !holder.owner.selectedBitmaps.isEmpty()) {
                z = false;
            } else {
                z = true;
            }
            tabsView.selectTab(i, -1, z);
        }
    }

    public TabClickListener(DmnMainTabsView.TabHolder tabHolder) {
        this.tab = tabHolder;
    }
}
