/*
 * Frame layout that feeds its draw and visibility callbacks into a VisibilityTracker, which times
 * how long the layout is visible and reports its exposure items. Every AnalysisView method
 * delegates to the tracker and does nothing once release has cleared it. The analysisEnabled flag
 * gates only setData, so turning it off blocks new items but leaves earlier items and the timing
 * in place.
 */
package com.zalmetra.mobileshop.biz.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analysis.judge.AnalysisView;
import analysis.judge.VisibleJudgeListener;

public class AnalysisFrameLayout extends FrameLayout implements AnalysisView {

    private VisibilityTracker tracker;
    public boolean analysisEnabled = true;

    @Override
    public void reset() {
        if (tracker != null) {
            tracker.reset();
        }
    }

    @Override
    public void updateTimeRange(long timeStart, long duration) {
        if (tracker != null) {
            tracker.updateTimeRange(timeStart, duration);
        }
    }

    /**
     * After release, every tracker call in this class becomes a no-op, and nothing here creates
     * the tracker again.
     */
    public void release() {
        tracker = null;
    }

    public AnalysisFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tracker = new VisibilityTracker(this);
    }

    public AnalysisFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tracker = new VisibilityTracker(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, and then the tracker re-checks visibility with VISIBLE on
        // every frame.
        super.dispatchDraw(canvas);
        if (tracker != null) {
            tracker.onDispatchDraw();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (tracker != null) {
            tracker.onVisibilityChanged(visibility);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (tracker != null) {
            tracker.onWindowVisibilityChanged(visibility);
        }
    }

    public void setAnalysisEnable(Boolean enable) {
        analysisEnabled = enable;
    }

    @Override
    public void setData(ExposureItem... exposureItems) {
        // While analysis is disabled, new items are dropped, but items set earlier stay and are
        // still reported.
        if (tracker != null && analysisEnabled) {
            tracker.setData(exposureItems);
        }
    }

    @Override
    public void setJudgeRect(boolean judgeRect) {
        if (tracker != null) {
            tracker.setJudgeRect(judgeRect);
        }
    }

    @Override
    public void setVisibleJudgeListener(VisibleJudgeListener listener) {
        if (tracker != null) {
            tracker.setVisibleJudgeListener(listener);
        }
    }
}
