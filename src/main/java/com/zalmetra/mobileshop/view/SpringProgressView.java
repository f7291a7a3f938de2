/*
 * Draws a horizontal rounded bar: a full-width background rectangle sized at layout time, then a
 * filled rectangle whose width comes from the ratio of current to maximum progress. Setters only
 * store values, and only setCurProgress asks for a redraw, so color and maximum changes appear at
 * the next draw.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {
    private int progressColor = Color.parseColor("#ea4141");
    private int progressBgColor = Color.parseColor("#d8d8d8");
    /**
     * Divisor for the drawn ratio; current progress is clamped to it when set.
     */
    private float maxProgress = 100;
    private float curProgress;
    private Paint progressPaint;
    private Paint bgPaint;
    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();

    private int viewWidth;
    private int viewHeight;
    public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringProgressView(Context context) {
        this(context, null);
    }

    private void initPaints() {
        progressPaint = new Paint();
        bgPaint = new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewHeight = b-t;
        viewWidth = r-l;
        // The background always covers the whole view, while the filled rectangle is recomputed on
        // each draw.
        bgRect.set(0, 0, viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float percent = curProgress / maxProgress;
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        bgPaint.setColor(progressBgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        // Corner radius is two thirds of the height, e.g. a height of 30 px gives a radius of 20.
        int conner = viewHeight*2/3;
        canvas.drawRoundRect(bgRect, conner, conner, bgPaint);

        // The filled width is the remaining fraction of the view: with max 100, progress 25 and
        // width 400, percent is 0.25 and the rectangle ends at 300.
        int endLeft = (int) (viewWidth*(1-percent));
        progressRect.set(0, 0, endLeft, viewHeight);
        canvas.drawRoundRect(progressRect, conner, conner, progressPaint);
    }

    public void setMaxProgress(float max) {
        maxProgress = max;
    }

    public void setCurProgress(float progress) {
        // Values above the maximum are stored as the maximum, and values below zero are kept as
        // given.
        curProgress = progress > maxProgress ? maxProgress : progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getCurProgress() {
        return curProgress;
    }

}
