/*
 * ViewPager that, while analysis is enabled, re-dispatches a VISIBLE visibility change through its
 * descendants after each page change finishes, so tracked child views re-check their exposure.
 * Smooth changes are caught by a page listener that waits for scrolling to go idle after a
 * selection. Instant changes made through setCurrentItem(int, boolean) dispatch at once.
 */
package com.zalmetra.mobileshop.biz.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 页面切换结束后重新分发可见性变化，让子控件重新判断曝光
 */
public class AnalysisViewPager extends ViewPager {

    /**
     * Gates the instant-change dispatch in setCurrentItem; the listener is added or removed
     * alongside it.
     */
    private boolean analysisEnabled;

    /**
     * 用于监听ViewPager滑动事件
     */
    private VisibilityPageListener pageChangeListener = new VisibilityPageListener();

    public AnalysisViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the superclass is printed and the event is not
        // intercepted, so it stays with the children.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 页面可见，或滑动结束开始计算
    public void setAnalysisEnable(boolean enable) {
        this.analysisEnabled = enable;
        if (enable) {
            addOnPageChangeListener(this.pageChangeListener);
        } else {
            removeOnPageChangeListener(this.pageChangeListener);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int previousItem = getCurrentItem();
        super.setCurrentItem(item, smoothScroll);
        if (!analysisEnabled) return;
        if (previousItem != getCurrentItem() && !smoothScroll) {
            // Clears the flag the listener may have just set for this change, so a later idle
            // state does not dispatch again for it.
            pageChangeListener.pageSelected = false;
            dispatchVisibilityChanged(this, VISIBLE);
        }
    }

    private class VisibilityPageListener implements OnPageChangeListener {
        private boolean pageSelected;

        VisibilityPageListener() {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            this.pageSelected = true;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag that returns to the same page reaches idle without a selection, so no
            // dispatch happens.
            if (state == SCROLL_STATE_IDLE && this.pageSelected) {
                this.pageSelected = false;
                dispatchVisibilityChanged(AnalysisViewPager.this, VISIBLE);
            }
        }
    }
}
