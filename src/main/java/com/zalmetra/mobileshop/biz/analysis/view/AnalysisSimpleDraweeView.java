/*
 * SimpleDraweeView that tracks exposure. All three constructors attach a VisibilityTracker, and
 * draw and visibility callbacks are forwarded to it so it can time each visible span. When a span
 * ends, the tracker calls updateTimeRange on this view, which hands the start and duration back to
 * the tracker for reporting. Setters for the items, the rectangle test and a judge listener
 * configure that same tracker.
 */
package com.zalmetra.mobileshop.biz.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import analysis.judge.AnalysisView;
import analysis.judge.VisibleJudgeListener;

public class AnalysisSimpleDraweeView extends SimpleDraweeView implements AnalysisView {
    private VisibilityTracker tracker;

    @Override
    public void reset() {
        tracker.reset();
    }

    public AnalysisSimpleDraweeView(Context context) {
        super(context);
        initTracker();
    }

    public AnalysisSimpleDraweeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTracker();
    }

    public AnalysisSimpleDraweeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTracker();
    }

    /**
     * Every constructor calls this, so the tracker exists before the first draw or visibility
     * callback.
     */
    private void initTracker() {
        tracker = new VisibilityTracker(this);
    }

    @Override
    public void updateTimeRange(long timeStart, long duration) {
        // The tracker calls this when a visible span over 150 ms ends, and then reports each item
        // with this start time and duration.
        if (tracker != null) {
            tracker.updateTimeRange(timeStart, duration);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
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
        // A null array is ignored and the earlier items are kept; otherwise the timer restarts
        // from now.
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
