/*
 * Draws a progress ring as an arc with a rounded stroke, taking its colour and width from the
 * CircleProgressbar styleable (defaults: 10 px, opaque red). The arc starts at the top and sweeps
 * counter-clockwise by progress over max; max is fixed at 100, and progress starts at 100, a full
 * ring.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalmetra.mobileshop.R;

public class CircleProgressBar extends View {
    private int progress;
    private int max;
    private Paint paint;
    private RectF bounds;
    private float strokeWidth;
    private int color;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = 100;
        progress = 100;
        bounds = new RectF();
        TypedArray arrayOfTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressbar, 0, 0);
        strokeWidth = arrayOfTypedArray.getDimension(1, 10.0F);
        color = arrayOfTypedArray.getColor(0, 0xFFFF0000);
        arrayOfTypedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    protected void onDraw(Canvas canvas) {
        // Negative progress draws nothing. Progress 25 of 100 gives a sweep of -90 degrees, a
        // quarter ring from twelve o'clock to nine o'clock.
        if (progress >= 0)
            canvas.drawArc(bounds, -90.0F, (float) progress / (float) max * -360.0F, false, paint);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Insets the oval by half the stroke width, truncated to whole pixels, so the stroke stays
        // inside the view; a 5 px stroke gives an inset of 2.
        int dis = (int) (strokeWidth / 2.0F);
        bounds.set(dis * 1.0F, dis * 1.0F, right - left - dis * 1.0F, bottom - top - dis * 1.0F);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }
}
