/*
 * Linear layout that forwards its draw and visibility callbacks to a VisibilityTracker, which is
 * created in every constructor so exposure timing works whether the view is inflated or built in
 * code. The AnalysisView methods pass straight through to the tracker. When the view has been
 * visible long enough and is then hidden, the tracker calls back into updateTimeRange here, which
 * reports the items set through setData.
 */
package com.zalmetra.mobileshop.biz.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analysis.judge.AnalysisView;
import analysis.judge.VisibleJudgeListener;

public class AnalysisLinearLayout extends LinearLayout implements AnalysisView {

    private VisibilityTracker tracker;

    @Override
    public void reset() {
        tracker.reset();
    }

    public AnalysisLinearLayout(Context context) {
        super(context);
        initTracker();
    }

    public AnalysisLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTracker();
    }

    public AnalysisLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTracker();
    }

    /**
     * All three constructors share this, so the tracker exists before any draw or visibility
     * callback arrives.
     */
    private void initTracker() {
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
        // The superclass draws the children first, and then the tracker treats each frame as a
        // visible check.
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
        // Without a judge listener, a hidden window closes an open span even when the view's own
        // flag stays VISIBLE.
        super.onWindowVisibilityChanged(visibility);
        if (tracker != null) {
            tracker.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void setData(ExposureItem... exposureItems) {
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
