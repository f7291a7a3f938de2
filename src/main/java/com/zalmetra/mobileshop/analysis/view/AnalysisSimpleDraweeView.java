/*
 * Adds AnalysisCardView support to a Fresco SimpleDraweeView. Card data, the rect flag, the time
 * range, visibility changes and draw passes are routed to a JudgeHelper that the view creates for
 * itself. Each of its three constructors builds the helper once the superclass has been set up.
 */
package com.zalmetra.mobileshop.analysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

public class AnalysisSimpleDraweeView extends SimpleDraweeView implements AnalysisCardView{
    public AnalysisSimpleDraweeView(Context context) {
        super(context);

        initJudge();
    }

    public AnalysisSimpleDraweeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initJudge();
    }

    public AnalysisSimpleDraweeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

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
        super.onVisibilityChanged(changedView, visibility);

        if (judge != null) {
            judge.onVisibilityChanged(visibility);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This image view has no children, but View.draw still calls dispatchDraw every frame
        // after onDraw, so the helper hears of each draw once the image content is on the canvas.
        super.dispatchDraw(canvas);
        if (judge != null) {
            judge.onDraw();
        }
    }

    /**
     * final, so a subclass cannot stop the start and end times from reaching the helper.
     */
    @Override
    public final void setTimeRange(long startTime, long endTime) {
        if (judge != null) {
            judge.setTimeRange(startTime, endTime);
        }
    }
}
