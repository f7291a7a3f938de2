/*
 * Relative layout that reports exposure through a VisibilityTracker made in both constructors.
 * Each draw, view visibility change and window visibility change is forwarded so the tracker can
 * open or close a visible span. When a span over 150 ms closes, the tracker calls updateTimeRange
 * here, and the items from setData are reported. The judge settings pass straight through to the
 * tracker.
 */
package com.zalmetra.mobileshop.biz.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analysis.judge.AnalysisView;
import analysis.judge.VisibleJudgeListener;

public class AnalysisRelativeLayout extends RelativeLayout implements AnalysisView {

    private VisibilityTracker tracker;

    @Override
    public void reset() {
        // Re-runs the visibility check with the view's current flag, which can close a span and
        // trigger a report.
        tracker.reset();
    }

    public AnalysisRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tracker = new VisibilityTracker(this);
    }

    public AnalysisRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tracker = new VisibilityTracker(this);
    }

    @Override
    public void updateTimeRange(long timeStart, long duration) {
        if (tracker != null) {
            tracker.updateTimeRange(timeStart, duration);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Each dispatched draw re-checks visibility after the children are drawn.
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

    @Override
    public void setData(ExposureItem... exposureItems) {
        // Replacing the items also restarts the visible-span timer in the tracker.
        if (tracker != null) {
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
        tracker.setVisibleJudgeListener(listener);
    }
}
