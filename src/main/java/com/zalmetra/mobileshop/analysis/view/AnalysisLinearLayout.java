/*
 * Gives a LinearLayout the AnalysisCardView behaviour by delegating to a private JudgeHelper built
 * with this view as its argument. Setters pass their values through unchanged. The visibility
 * callbacks and dispatchDraw first run the LinearLayout implementation and then tell the helper,
 * so it learns of each event after the framework has updated the view and drawn its children.
 * Every constructor ends with initJudge, giving one helper per instance.
 */
package com.zalmetra.mobileshop.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AnalysisLinearLayout extends LinearLayout implements AnalysisCardView {
    public AnalysisLinearLayout(Context context) {
        super(context);

        initJudge();
    }

    public AnalysisLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initJudge();
    }

    public AnalysisLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initJudge();
    }

    public AnalysisLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initJudge();
    }

    /**
     * Stays null until initJudge runs, so the null checks below cover callbacks made from inside
     * the LinearLayout constructors.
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
        // Children are drawn first, so the helper is notified only once the whole layout content
        // for this frame is on the canvas.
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
