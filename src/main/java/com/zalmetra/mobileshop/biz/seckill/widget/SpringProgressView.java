/*
 * Draws a horizontal bar as a rounded grey track with a rounded red fill whose width shrinks as
 * progress grows. onLayout caches the size and the track rectangle that onDraw uses, and
 * setCurProgress caps the value at maxProgress before redrawing.
 */
package com.zalmetra.mobileshop.biz.seckill.widget;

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
    private float progress;
    private float maxProgress = 100f;

    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();
    private int viewHeight;
    private int viewWidth;

    private Paint progressPaint = new Paint();
    private Paint bgPaint = new Paint();

    public SpringProgressView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public float getCurProgress() {
        return progress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // maxProgress is the divisor, so it must be non-zero. The fill width below is viewWidth
        // times (1 - percent): at width 300, progress 25 and max 100, the fill is 225 px, and at
        // full progress it is 0.
        float percent = progress / maxProgress;
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(progressBgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        // The corner radius is two thirds of the height in integer math, so a 21 px bar gets 14.
        int r = viewHeight * 2 / 3;
        canvas.drawRoundRect(bgRect, r, r, bgPaint);
        int width = (int) (viewWidth * (1 - percent));
        progressRect.set(0, 0, width, viewHeight);
        canvas.drawRoundRect(progressRect, r, r, progressPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes come only from layout, so the bar draws at zero size until the first layout.
        viewHeight = bottom - top;
        viewWidth = right - left;
        bgRect.set(0, 0, viewWidth, viewHeight);
    }

    public void setCurProgress(float progress) {
        // Only the upper bound is clamped; values below zero are kept as given.
        this.progress = progress > maxProgress ? maxProgress : progress;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        // This does not redraw or re-clamp the current progress; the next setCurProgress applies
        // it.
        this.maxProgress = maxProgress;
    }

    public void setProgressBgColor(int color) {
        // Color setters take effect on the next draw, because they do not invalidate.
        progressBgColor = color;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }
}
