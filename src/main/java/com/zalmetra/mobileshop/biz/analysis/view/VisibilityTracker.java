/*
 * Measures how long a host view stays visible and reports that span for each attached exposure
 * item. Host views forward draw and visibility callbacks into checkVisibility. The first visible
 * check starts a timer; an invisible check closes the span and, if more than 150 ms passed, calls
 * the host's updateTimeRange. The host hands that back to this tracker's updateTimeRange, which
 * reports every item through ExposureTracker, so nothing is reported until setData has supplied
 * items.
 */
package com.zalmetra.mobileshop.biz.analysis.view;

import android.graphics.Rect;
import android.view.View;

import app.config.AppConfig;
import exposure.ExposureTracker;
import analysis.judge.AnalysisView;
import analysis.judge.VisibleJudgeListener;
import app.util3.ViewUtils;

class VisibilityTracker implements AnalysisView {

    private View view;

    private VisibleJudgeListener judgeListener;

    /**
     * Start of the current visible span in epoch milliseconds, or -1 while no span is open; it is
     * set by the first visible check or by setData.
     */
    private long visibleStartTime = -1;
    private boolean judgeRectEnabled = true;
    private ExposureItem[] items;

    VisibilityTracker(View view) {
        this.view = view;
    }

    private void checkVisibility(int visibility) {
        if (view != null && !view.isInEditMode()) {

            // When AppConfig.isMaterialScanEnabled() is false, the check returns before touching
            // visibleStartTime, so an open span stays open until a later check runs with it true.
            if (!AppConfig.isMaterialScanEnabled()) {
                return;
            }

            boolean isVisible = false;

            // A listener, when set, fully replaces the view-state and rectangle tests below.
            if (judgeListener != null) { // 自定义的judge
                isVisible = judgeListener.judgeVisible(view, visibility);
            } else if (view.isShown() && (visibility == View.VISIBLE)) { // 默认的判断控件存在性
                if (judgeRectEnabled) {
                    Rect rect = new Rect();
                    // getGlobalVisibleRect returns false when no part of the view is on screen,
                    // and every branch below requires true.
                    boolean getLocalVisibleRect = view.getGlobalVisibleRect(rect);
                    // Three alternative bounds tests on the global rect, each compared against
                    // ViewUtils screen measurements; any one passing counts as visible.
                    if (getLocalVisibleRect
                            && rect.left >= 0
                            && rect.right <= ViewUtils.getScreenHeight(view.getContext())
                            && rect.top <= 0
                            && rect.bottom >= 0) {
                        // 判断控件可见性
                        isVisible = true;
                    } else if (getLocalVisibleRect
                            && rect.left >= 0
                            && rect.right <= ViewUtils.getScreenHeight(view.getContext())
                            && rect.top >= 0
                            && rect.bottom <= ViewUtils.getScreenWidth(view.getContext())) {
                        isVisible = true;
                    } else {
                        int statusBarHeight = ViewUtils.getStatusBarHeight(view.getContext());

                        if (getLocalVisibleRect
                                && rect.left >= 0
                                && rect.right <= ViewUtils.getScreenHeight(view.getContext())
                                && rect.top >= 0
                                && rect.top <= ViewUtils.getScreenWidth(view.getContext())
                                + statusBarHeight
                                && rect.bottom >= ViewUtils.getScreenWidth(view.getContext())
                                + statusBarHeight) {
                            isVisible = true;
                        }
                    }
                } else {
                    isVisible = true;
                }
            }

            if (isVisible) { // 可见
                if (visibleStartTime < 0) {
                    visibleStartTime = System.currentTimeMillis();
                }
            } else { // 不可见
                long visibleEndTime = System.currentTimeMillis();
                long timeRange = visibleEndTime - visibleStartTime;
                // Example: visible at 1000 and hidden at 1120 gives 120, too short, so nothing is
                // reported; hidden at 1300 gives 300, which is reported. The start > 0 test skips
                // checks where no span was open (-1).
                if (timeRange > 150 && visibleStartTime > 0) {
                    // The host is cast to AnalysisView; an exception from its report is printed
                    // and swallowed, so the span still closes.
                    try {
                    ((AnalysisView)view).updateTimeRange(visibleStartTime, timeRange);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Closing the span here means repeated invisible checks report at most once.
                visibleStartTime = -1;
            }
        }
    }

    @Override
    public void reset() {
        if (view != null && !view.isInEditMode()) {
            // Re-evaluates with the view's own visibility flag, which can close a span if the view
            // is now hidden.
            checkVisibility(view.getVisibility());
        }
    }



    @Override
    public void updateTimeRange(long timeStart, long duration) {
        // Items are null only while setData has never received a non-null array, and then nothing
        // is reported.
        if (items != null) {
            for (ExposureItem item : items) {
                ExposureTracker.reportExposure(
                        item.key, item.value, timeStart, duration, item.tag, item.params);
            }
        }
    }

    protected void onDispatchDraw() {
        if (view != null && !view.isInEditMode()) {
            // Each draw re-runs the check with VISIBLE; the geometry tests still decide, so a draw
            // while off screen can close the span.
            checkVisibility(View.VISIBLE);
        }
    }

    protected void onVisibilityChanged(int visibility) {
        checkVisibility(visibility);
    }

    protected void onWindowVisibilityChanged(int visibility) {
        checkVisibility(visibility);
    }

    @Override
    public void setData(ExposureItem... exposureItems) {
        if (exposureItems != null) {
            this.items = exposureItems;
            // Restarting the timer here counts time from when the data arrives, even before the
            // next visible check runs.
            visibleStartTime = System.currentTimeMillis();
        }
    }

    // 是否使用自带的控件可见区域判断
    @Override
    public void setJudgeRect(boolean judgeRect) {
        this.judgeRectEnabled = judgeRect;
    }

    // 自定义可见判断
    @Override
    public void setVisibleJudgeListener(VisibleJudgeListener listener) {
        this.judgeListener = listener;
    }

}
