/*
 * Turns a click on a tab view into a page change on the layout's ViewPager. It reports the click
 * to the optional listener as either a new selection or a reselection.
 */
package com.zalmetra.component.ui.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout layout) {
        tabLayout = layout;
    }

    @Override
    public void onClick(View view) {
        int index;
        // Views that are not children of tabsContainer give -1 and are ignored.
        if ((index = tabLayout.tabsContainer.indexOfChild(view)) != -1) {
            tabLayout.currentTab = index;
            if (tabLayout.viewPager.getCurrentItem() != index) {
                // With snapOnTabClick set, the pager jumps to the page without its scroll
                // animation.
                if (tabLayout.snapOnTabClick) {
                    tabLayout.viewPager.setCurrentItem(index, false);
                } else {
                    tabLayout.viewPager.setCurrentItem(index);
                }

                // The listener is told only after the page change has been requested. A click on
                // the page already shown counts as a reselect instead.
                if (tabLayout.tabSelectListener != null) {
                    tabLayout.tabSelectListener.onTabSelect(index);
                }
            } else if (tabLayout.tabSelectListener != null) {
                tabLayout.tabSelectListener.onTabReselect(index);
            }
        }
    }
}
