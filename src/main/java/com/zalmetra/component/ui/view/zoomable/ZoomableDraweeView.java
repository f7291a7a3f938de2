/*
 * Draws the image through its own scale and translateX/translateY rather than through the drawee's
 * transforms. Pinches feed zoomTo through a ScaleGestureDetector. Taps, double taps and drags go
 * through a GestureDetector that exists only after setTapListener, so without it the image can
 * zoom but not pan. zoomTo and drags both end in clampTranslation, which keeps the scaled image
 * covering the view.
 */
package com.zalmetra.component.ui.view.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view the user can zoom (pinch, 1x to 4x) and pan while zoomed. Taps go to the tap
 * listener (setTapListener), which may also zoom (zoomTo).
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 4f;

    /**
     * scale stays within 1..MAX_SCALE; the translation is in view pixels and stays within [size -
     * size * scale, 0] on each axis.
     */
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener.onDoubleTap(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the drag is left unhandled so that a parent can use it.
                if (scale <= 1f) {
                    return false;
                }
                translateX -= distanceX;
                translateY -= distanceY;
                clampTranslation();
                invalidate();
                return true;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    /** Zooms to the given scale (kept within 1x..4x) about the focus point, in view pixels. */
    public void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // Example: at 1x with no translation, zooming to 2x about x=100 gives factor 2 and
        // translateX = 100 - 100*2 = -100, so the content point at 100 is drawn at -100 + 100*2 =
        // 100 and stays under the finger.
        float factor = newScale / scale;
        translateX = focusX - (focusX - translateX) * factor;
        translateY = focusY - (focusY - translateY) * factor;
        scale = newScale;
        clampTranslation();
        invalidate();
    }

    private void clampTranslation() {
        // For a 500 px wide view at 2x, translateX is held within [-500, 0], so neither edge of
        // the image comes inside the view; at 1x both bounds are 0.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        translateX = Math.max(minX, Math.min(0f, translateX));
        translateY = Math.max(minY, Math.min(0f, translateY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        if (tapDetector != null) {
            // Both detectors see every event, and the OR keeps the scale detector's result.
            handled = tapDetector.onTouchEvent(event) || handled;
        }
        // While zoomed, the pager must not take the drag.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // Translating before scaling draws a content point p at translate + scale * p, which is
        // the mapping zoomTo assumes.
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
