/*
 * Draws one stroked arc that starts at the top of the view and turns counter-clockwise in
 * proportion to progress out of max. The stroke width and colour come from layout attributes, the
 * paint is built once at construction, and the arc bounds are recomputed on every layout.
 */
package com.zalmetra.mobileshop.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalmetra.mobileshop.R;

public class CircleProgressBar extends View {

    private int max = 100;
    private int progress = 100;
    private float strokeWidth;
    private int color;

    private Paint paint;
    private RectF arcBounds = new RectF();

    public CircleProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
        initPaint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A stroke is centred on the arc's path, so insetting by half its width keeps the whole
        // stroke inside the view; a 10px stroke gives a 5px inset.
        int padding = (int) (strokeWidth / 2);
        arcBounds.set(
                padding,
                padding,
                right - left - padding,
                bottom - top - padding
        );
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, R.styleable.CircleProgressbar, 0, 0);
        // Index 0 is read as the stroke width, falling back to 10px, and index 1 as the colour;
        // initPaint copies both, so this has to run first.
        strokeWidth = typedArray.getDimension(0, 10);
        color = typedArray.getColor(1, 0xFFFF0000);
        typedArray.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 0) {
            // A negative sweep turns counter-clockwise: progress 25 of 100 gives 0.25 * -360 = -90
            // degrees, a quarter arc from the top toward the left. Negative progress draws
            // nothing.
            canvas.drawArc(arcBounds, -90, (float) progress / max * -360f, false, paint);
        }
    }

    /**
     * Sets the progress indicator position.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate allows progress to be set from a thread other than the UI thread.
        postInvalidate();
    }


}
