/*
 * Draws a horizontal scale of 23 evenly spaced ticks with a centre line, and turns horizontal
 * drags into a scroll offset snapped to whole tick steps. onTouchEvent records the press position,
 * reports scroll start on the first move and scroll end on release to an optional listener, and
 * shifts scrollOffset on release. onDraw recomputes the tick spacing from the current width and
 * turns the offset into a tick shift and a centre-line colour.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

import app.util3.ViewUtils;

public class EditPhotoRotateWheelView extends View {
    private final Rect clipRect;
    private Paint centerLinePaint;
    private int activeColor;
    private int centerLineWidth;
    private int tickWidth;
    private int tickHeight;
    private int centerLineHeight;
    private Paint tickPaint;

    private float downX;
    /**
     * tickGap and tickStep are computed in onDraw from the width; onTouchEvent uses the tickStep
     * from the last draw.
     */
    private float tickGap;
    private float tickStep;
    private ScrollingListener scrollingListener;
    /**
     * Accumulated offset in pixels, changed only on release; any non-zero value paints the centre
     * line in the active colour.
     */
    private float scrollOffset;
    private boolean scrolling;

    public interface ScrollingListener {
        void onScrollEnd();

        void onScrollStart();
    }

    public EditPhotoRotateWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPhotoRotateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.clipRect = new Rect();
        this.activeColor = ContextCompat.getColor(getContext(), R.color.community_active_yellow);
        this.centerLineWidth = ViewUtils.dpToPx(getContext(), 2f);
        this.tickWidth = ViewUtils.dpToPxOrZero(getContext(), 1);
        this.tickHeight = ViewUtils.dpToPxOrZero(getContext(), 10);
        this.centerLineHeight = ViewUtils.dpToPxOrZero(getContext(), 16);
        // Color -1 is opaque white.
        this.tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tickPaint.setStyle(Paint.Style.STROKE);
        this.tickPaint.setStrokeCap(Paint.Cap.ROUND);
        this.tickPaint.setColor(-1);
        this.centerLinePaint = new Paint(this.tickPaint);
        this.centerLinePaint.setColor(-1);
        this.centerLinePaint.setStrokeCap(Paint.Cap.ROUND);
        this.centerLinePaint.setStrokeWidth(this.centerLineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getClipBounds(this.clipRect);
        int width = getWidth();
        int tickWidth = this.tickWidth;
        // 23 ticks leave 22 gaps across the width. For example, width 342 and tickWidth 1 give a
        // gap of (342 - 23) / 22 = 14.5 and a step of 15.5.
        this.tickGap = (width - (tickWidth * 23)) / 22.0f;
        this.tickStep = this.tickGap + ((float) tickWidth);
        if (this.scrollOffset != 0.0f) {
            this.centerLinePaint.setColor(this.activeColor);
        } else {
            this.centerLinePaint.setColor(-1);
        }
        canvas.drawLine((float) this.clipRect.centerX(), ((float) this.clipRect.centerY()) - (((float) this.centerLineHeight) / 2.0f), (float) this.clipRect.centerX(), ((float) this.clipRect.centerY()) + (((float) this.centerLineHeight) / 2.0f), this.centerLinePaint);
        // Ticks shift by the scroll offset modulo one tick step so they appear to scroll endlessly
        float shift = this.scrollOffset % (this.tickGap + ((float) this.tickWidth));
        // Tick i sits i steps from the left minus the shift, and spans tickHeight centred on the
        // clip bounds' vertical centre.
        for (int i = 0; i < 23; i++) {
            Rect rect = this.clipRect;
            float step = this.tickWidth + this.tickGap;
            float startX = step * i + (-rect.left / 2.0f - shift);
            float startY = ((float) rect.centerY()) - (((float) this.tickHeight) / 2.0f);
            float stopX = step * i + (rect.left / 2.0f - shift);
            float stopY = (((float) this.tickHeight) / 2.0f) + ((float) rect.centerY());
            canvas.drawLine(startX, startY, stopX, stopY, this.tickPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Actions other than down, move and up, such as cancel, fall through without effect.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                // Only the first move with non-zero travel since the press starts a scroll; later
                // moves change nothing while scrolling is true.
                if (action == MotionEvent.ACTION_MOVE && event.getX() - this.downX != 0.0f && !this.scrolling) {
                    this.scrolling = true;
                    if (this.scrollingListener != null) {
                        this.scrollingListener.onScrollStart();
                    }
                }
            } else {
                if (this.scrollingListener != null) {
                    this.scrolling = false;
                    this.scrollingListener.onScrollEnd();
                }
                // The drag distance is rounded to whole tick steps. Dragging 40 px right with a
                // step of 15.5 gives round(2.58) = 3 steps, so scrollOffset drops by 46.5;
                // postInvalidate then redraws with the new offset.
                float round = ((float) Math.round((event.getX() - this.downX) / this.tickStep)) * this.tickStep;
                this.scrollOffset -= round;
                postInvalidate();
            }
        } else {
            this.downX = event.getX();
        }
        // Every event is consumed, including the press, so the moves and the release that follow
        // keep coming to this view.
        return true;
    }


    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }
}
