/*
 * Makes a FrameLayout act as an AnalysisCardView by handing every card call and view lifecycle
 * event to one JudgeHelper that the view owns. Card data, the rect flag and the time range are
 * passed straight through. Window and view visibility changes, and each completed draw pass, are
 * forwarded only after the FrameLayout has done its own handling. The helper is built at the end
 * of every constructor, so calls that arrive before that are dropped.
 */
package com.zalmetra.mobileshop.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AnalysisFrameLayout extends FrameLayout implements AnalysisCardView {
    public AnalysisFrameLayout(Context context) {
        super(context);

        initJudge();
    }

    public AnalysisFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initJudge();
    }

    public AnalysisFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initJudge();
    }

    public AnalysisFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initJudge();
    }

    /**
     * Set only by initJudge after the super constructor returns, so any override that the
     * superclass constructor calls in the meantime sees null; that is why every forwarder checks
     * it.
     */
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
    public void setTimeRange(long startTime, long endTime) {
        if (judge != null) {
            judge.setTimeRange(startTime, endTime);
        }
    }
}
