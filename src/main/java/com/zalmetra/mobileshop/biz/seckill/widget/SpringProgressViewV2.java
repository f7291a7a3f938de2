/*
 * Draws a rounded progress bar whose fill grows left to right with progress/maxProgress and is
 * clipped to the track's rounded outline. Colors and the starting progress come from the
 * SpringProgressViewV2 styleable, with app colors as defaults, and the corner radius is fixed at 8
 * dp. onLayout builds the track rectangle and the clip path that onDraw relies on.
 */
package com.zalmetra.mobileshop.biz.seckill.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

import app.util3.ViewUtils;

public class SpringProgressViewV2 extends View {

    private int progressColor;
    private int progressBgColor;
    private float progress;
    private float maxProgress = 100f;

    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();
    private int cornerRadius = 0;
    private Path clipPath = new Path();

    private Paint progressPaint = new Paint();
    private Paint bgPaint = new Paint();

    public SpringProgressViewV2(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public SpringProgressViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpringProgressViewV2);
        // Attributes are read by their index in the styleable: 0 is the track color, 1 the fill
        // color and 2 the initial progress.
        progressColor = typedArray.getColor(1,
                ContextCompat.getColor(context, R.color.TextColorRed));
        progressBgColor = typedArray.getColor(0,
                ContextCompat.getColor(context, R.color.IconColorGray));
        // The initial progress is read as an int and, unlike setCurProgress, is not clamped to
        // maxProgress.
        progress = typedArray.getInt(2, 0);
        cornerRadius = ViewUtils.dpToPxOrZero(getContext(), 8);
        // The TypedArray is recycled only after every value has been read from it.
        typedArray.recycle();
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
        float percent = progress / maxProgress;
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(progressBgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
        // Save and restore keep the clip to the fill alone, so later drawing is not clipped.
        canvas.save();
        // The fill width is the view width times progress/maxProgress; for example, 300 px at 40
        // of 100 gives 120 px.
        int width = (int) (getWidth() * percent);
        progressRect.set(0, 0, width, getHeight());
        // Clipping to the track outline makes the fill's left end follow the track's curve, even
        // when the fill is narrower than its own corner radius.
        canvas.clipPath(clipPath);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The clip path is rebuilt on each layout, so it follows size changes; bgRect uses the
        // measured size.
        bgRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipPath.reset();
        clipPath.addRoundRect(bgRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    public void setCurProgress(float progress) {
        // Only the upper bound is clamped, and the bar redraws right away.
        this.progress = progress > maxProgress ? maxProgress : progress;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        // This neither redraws nor re-clamps; call setCurProgress afterwards to apply it.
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
