/*
 * Handles a click on one tab of an AnchorMagnetTabView. The tab's index comes from the tag of the
 * tab item view bound at construction, not from the clicked view. A new index is stored, the
 * selection is redrawn and scrolled to, and every click, even on the already selected tab, reports
 * that tab's anchor id.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget;

import android.view.View;

import app.home.block.TabMenuBlock;

class AnchorTabClickListener implements View.OnClickListener {

    final AnchorMagnetTabView anchorView;
    final AnchorMagnetTabView.TabItemView listener;

    AnchorTabClickListener(AnchorMagnetTabView anchorMagnetTabView, AnchorMagnetTabView.TabItemView tabItemView) {
        this.anchorView = anchorMagnetTabView;
        this.listener = tabItemView;
    }

    @Override
    public void onClick(View v) {
        // The tab item's tag must hold a boxed int that indexes the view's tabs list.
        int index = (int) listener.getTag();
        if (anchorView.currentIndex != index) {
            anchorView.currentIndex = index;
            anchorView.updateSelection();
            anchorView.scrollToCurrent();
        }
        // This runs outside the change check, so tapping the current tab still reports its anchor
        // id.
        if (anchorView.tabClickListener != null) {
            TabMenuBlock.MenuItem tab = anchorView.tabs.get(index);
            anchorView.tabClickListener.onTabClick(tab.getAnchorId());
        }
    }
}
