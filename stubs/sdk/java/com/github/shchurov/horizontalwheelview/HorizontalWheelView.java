// Stand-in for the HorizontalWheelView widget (com.github.shchurov:horizontalwheelview, not served):
// a horizontal wheel the user drags to pick an angle. Own code, only the members the app calls: a
// drag across the whole width turns the wheel by completeTurnFraction of a full turn, marks are drawn
// every 10 degrees, and the listener hears each change in radians.
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {

    /** Hears the wheel turn. */
    public static class Listener {
        public void onRotationChanged(double radians) {
        }
    }

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Listener listener;
    private double radians;
    private double completeTurnFraction = 1.0;
    private float lastX;

    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.GRAY);
        markPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The part of a full turn that a drag across the whole view makes. */
    public void setCompleteTurnFraction(double fraction) {
        this.completeTurnFraction = fraction;
    }

    public double getDegreesAngle() {
        return Math.toDegrees(radians);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getWidth() > 0) {
                    float dx = event.getX() - lastX;
                    lastX = event.getX();
                    radians -= dx / getWidth() * completeTurnFraction * 2 * Math.PI;
                    invalidate();
                    if (listener != null) {
                        listener.onRotationChanged(radians);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0) {
            return;
        }
        // a mark every 10 degrees; the marks move with the angle, the centre one stays still
        double pixelsPerDegree = width / (360.0 * completeTurnFraction);
        double offset = (getDegreesAngle() % 10) * pixelsPerDegree;
        for (double x = width / 2.0 - offset - 10 * pixelsPerDegree * Math.ceil(width / (20 * pixelsPerDegree));
             x <= width; x += 10 * pixelsPerDegree) {
            if (x >= 0) {
                canvas.drawLine((float) x, height * 0.3f, (float) x, height * 0.7f, markPaint);
            }
        }
        canvas.drawLine(width / 2f, 0, width / 2f, height, markPaint);
    }
}
