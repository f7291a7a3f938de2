/*
 * NetImageView that reports exposure. Its draw and visibility callbacks go to a VisibilityTracker
 * built in both constructors, which decides visibility and times each visible span. When a span
 * longer than 150 ms ends, the tracker calls updateTimeRange here to report the items from
 * setData. The remaining AnalysisView methods forward configuration, the rectangle test switch and
 * a custom judge listener, to the same tracker.
 */
package com.zalmetra.mobileshop.biz.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.component.ui.view.NetImageView;
import analysis.judge.AnalysisView;
import analysis.judge.VisibleJudgeListener;

public class AnalysisNetImageView extends NetImageView implements AnalysisView {

    private VisibilityTracker tracker;

    @Override
    public void reset() {
        tracker.reset();
    }

    public AnalysisNetImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tracker = new VisibilityTracker(this);
    }

    public AnalysisNetImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // The tracker runs after the superclass dispatch and treats each dispatched frame as a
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
        // With the rectangle test off, the tracker treats any shown, VISIBLE view as visible.
        if (tracker != null) {
            tracker.setJudgeRect(judgeRect);
        }
    }

    @Override
    public void setVisibleJudgeListener(VisibleJudgeListener listener) {
        // Passing null restores the tracker's built-in visibility test.
        tracker.setVisibleJudgeListener(listener);
    }
}
