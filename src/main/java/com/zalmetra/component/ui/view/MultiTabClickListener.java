/*
 * Handles clicks for all tabs of a MultiSlidingTabLayout: it finds the tapped view's index among
 * tabContainer's children, moves viewPager there, and reports a select or reselect to
 * tabSelectListener.
 */
package com.zalmetra.component.ui.view;

import android.view.View;

class MultiTabClickListener implements View.OnClickListener {
    final MultiSlidingTabLayout layout;

    MultiTabClickListener(MultiSlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        int index = layout.tabContainer.indexOfChild(v);
        // -1 means the view is not a direct child of tabContainer, and the click is then ignored.
        if (index != -1) {
            if (layout.viewPager.getCurrentItem() != index) {
                // snapOnTabClick skips the page-scroll animation.
                if (layout.snapOnTabClick) {
                    layout.viewPager.setCurrentItem(index, false);
                } else {
                    layout.viewPager.setCurrentItem(index);
                }

                // The listener is told after the page change has been requested.
                if (layout.tabSelectListener != null) {
                    layout.tabSelectListener.onTabSelect(index);
                }
            } else if (layout.tabSelectListener != null) {
                layout.tabSelectListener.onTabReselect(index);
            }
        }
    }
}
