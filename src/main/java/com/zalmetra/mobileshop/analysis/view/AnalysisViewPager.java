/*
 * Extends ViewPager so that pages are told they are visible again whenever the pager lands on a
 * different page. A listener registered by each constructor records that a page was selected. When
 * scrolling later goes idle, it dispatches VISIBLE through the pager's children, which reaches the
 * helpers of the Analysis views. Jumps without smooth scrolling dispatch at once from
 * setCurrentItem and clear the flag.
 */
package com.zalmetra.mobileshop.analysis.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AnalysisViewPager extends android.support.v4.view.ViewPager {
    public AnalysisViewPager(Context context) {
        super(context);
        initListener();
    }

    public AnalysisViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    private PageSettleListener pageSettleListener;

    private void initListener() {
        pageSettleListener = new PageSettleListener();
        addOnPageChangeListener(pageSettleListener);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int before = getCurrentItem();
        super.setCurrentItem(item, smoothScroll);

        // A jump without scrolling fires no idle state, so notify right away
        if (item != before && !smoothScroll) {
            // The jump has already fired onPageSelected, so clearing the flag keeps the next idle
            // state, after some later drag, from dispatching a second time.
            pageSettleListener.pageSelected = false;
            dispatchVisibilityChanged(this, View.VISIBLE);
        }

    }

    final class PageSettleListener implements OnPageChangeListener {
        private boolean pageSelected;
        private AnalysisViewPager viewPager = AnalysisViewPager.this;

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageSelected(int position) {
            // A drag that springs back to the same page never calls this, so it never triggers a
            // dispatch.
            pageSelected = true;
        }

        // Once the pager settles on a newly selected page, re-dispatch visibility to the children
        @Override
        public final void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pageSelected) {
                pageSelected = false;
                viewPager.dispatchVisibilityChanged(viewPager, View.VISIBLE);
            }
        }
    }
}
