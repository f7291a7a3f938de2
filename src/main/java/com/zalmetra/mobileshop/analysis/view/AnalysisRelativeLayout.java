/*
 * Wraps a RelativeLayout so that it can serve as an AnalysisCardView. The interface methods and
 * the view's visibility and drawing hooks all forward to a JudgeHelper owned by this instance.
 * Data, the rect flag and a start and end time go to the helper unchanged, and framework events
 * reach it only after the RelativeLayout has handled them. The helper is created last in each of
 * the four constructors.
 */
package com.zalmetra.mobileshop.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AnalysisRelativeLayout extends RelativeLayout implements AnalysisCardView {
    public AnalysisRelativeLayout(Context context) {
        super(context);

        initJudge();
    }

    public AnalysisRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initJudge();
    }

    public AnalysisRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initJudge();
    }

    public AnalysisRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initJudge();
    }

    private JudgeHelper judge;

    private void initJudge() {
        judge = new JudgeHelper(this);
    }

    @Override
    public void setData(AnalysisCardData... data) {
        if (judge != null) {
            judge.setData(data);
        }
    }

    @Override
    public void setJudgeRect(boolean judgeRect) {
        if (judge != null) {
            judge.setJudgeRect(judgeRect);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (judge != null) {
            judge.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // changedView may be this view or an ancestor whose visibility changed, but only the
        // visibility value is passed on. AnalysisViewPager depends on this when it re-dispatches
        // VISIBLE to its pages.
        super.onVisibilityChanged(changedView, visibility);

        if (judge != null) {
            judge.onVisibilityChanged(visibility);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (judge != null) {
            judge.onDraw();
        }
    }

    @Override
    public final void setTimeRange(long startTime, long endTime) {
        if (judge != null) {
            judge.setTimeRange(startTime, endTime);
        }
    }
}
