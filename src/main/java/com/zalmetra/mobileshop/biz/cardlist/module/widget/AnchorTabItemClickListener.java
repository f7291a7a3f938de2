package com.zalmetra.mobileshop.biz.cardlist.module.widget;

import android.view.View;

/**
 * A tap on one anchor tab: selects it (its index is the tab view's tag) and hands the tab's anchor
 * id to the strip's AnchorTabClickListener, which scrolls the page to that anchor.
 */
class AnchorTabItemClickListener implements View.OnClickListener {
    final AnchorMagnetTabView tabView;
    final View tabItem;

    AnchorTabItemClickListener(AnchorMagnetTabView tabView, View tabItem) {
        this.tabView = tabView;
        this.tabItem = tabItem;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) tabItem.getTag();
        tabView.setCurrentItem(index);
        if (tabView.tabClickListener != null) {
            tabView.tabClickListener.onTabClick(tabView.tabs.get(index).getAnchorId());
        }
    }
}
