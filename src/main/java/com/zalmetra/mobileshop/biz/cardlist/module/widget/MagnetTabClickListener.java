/*
 * Selects the tapped tab of a MagnetTabView, notifies the tab change listener, scrolls the strip
 * to center the tab and redraws all tabs. A tap on the already selected tab does nothing.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget;

import android.view.View;

class MagnetTabClickListener implements View.OnClickListener {

    final MagnetTabView magnetTabView;

    MagnetTabClickListener(MagnetTabView magnetTabView) {
        this.magnetTabView = magnetTabView;
    }

    @Override
    public void onClick(View v) {
        MagnetTabView.TabViewHolder view = (MagnetTabView.TabViewHolder) v.getTag();
        if (magnetTabView.selectedIndex != view.position) {
            // The listener is called before selectedIndex changes, so during the callback the view
            // still reports the previous tab.
            if (magnetTabView.tabChangeListener != null)
                magnetTabView.tabChangeListener.onTabSelected(view.position);
            magnetTabView.selectedIndex = view.position;

            // Centers the tab. With tab left 400, tab width 120 and view width 600: 400 - 300 + 60
            // = 160, so the tab's center at 460 lands mid-view. Near the start, the clamp keeps
            // the value at 0 or more.
            int scrollPos = v.getLeft() - magnetTabView.getWidth() / 2;
            scrollPos = Math.max(scrollPos + v.getWidth() / 2, 0);
            magnetTabView.scrollTo(scrollPos, 0);
            magnetTabView.refreshTabs();
        }
    }
}
