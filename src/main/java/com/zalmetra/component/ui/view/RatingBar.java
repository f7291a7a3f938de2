/*
 * Shows a row of itemCount equal cells, drawing the active drawable in the first level cells and
 * the inactive one in the rest. Sizes and count come from styled attributes, and onMeasure fits
 * the row whenever the parent does not fix a size. A touch released inside the view maps its x
 * position to a new level. A level change from a touch or from setLevel redraws the view and, when
 * a listener is set, is passed to CommentActivity.updateLevel through the listener's target.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.inputmethod.SharedScreenListener;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.comment.CommentActivity;

public class RatingBar extends View {

    private Drawable activeDrawable;
    private Drawable inactiveDrawable;
    private int itemWidth;
    private int itemHeight;
    private int itemSpacing;
    private int level;
    private int itemCount;
    /**
     * Must be a SharedScreenListener whose target is a CommentActivity, because level changes cast
     * it that way.
     */
    private OnRatingChangeListener listener;
    /**
     * Separate flag read by onTouchEvent; setClickable updates only this flag and leaves View's
     * own clickable state unchanged.
     */
    private boolean clickable = true;

    public RatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Both drawables are required, and a missing one throws. When the width or height attribute is
     * absent (read as -1), it falls back to the active drawable's intrinsic size. Count and
     * spacing default to 0, so without a count nothing is drawn.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RatingBar);
        activeDrawable = ta.getDrawable(0);
        inactiveDrawable = ta.getDrawable(2);
        if (activeDrawable == null || inactiveDrawable == null) {
            throw new IllegalArgumentException("RatingBar bar_activeDrawable and bar_inactiveDrawable can not be null");
        }

        itemWidth = ta.getDimensionPixelSize(5, -1);
        itemHeight = ta.getDimensionPixelSize(1, -1);
        if (itemWidth < 0) {
            itemWidth = activeDrawable.getIntrinsicWidth();
        }
        if (itemHeight < 0) {
            itemHeight = activeDrawable.getIntrinsicHeight();
        }

        itemCount = ta.getInteger(4, 0);
        itemSpacing = ta.getDimensionPixelSize(3, 0);
        ta.recycle();
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        if (width == 0 || height == 0) {
            return;
        }

        for (int i = 0; i < itemCount; i++) {
            // Each cell fills the height between the paddings, whatever itemHeight is.
            int top = getPaddingTop();
            int bottom = height - getPaddingBottom();
            // Items are placed every itemWidth + itemSpacing. For example, with width 20 and
            // spacing 5, item 2 spans 50–70 past the left padding.
            int left = getPaddingLeft() + i * (itemWidth + itemSpacing);
            int right = left + itemWidth;

            // Cells whose index is below level are active, so level 3 highlights cells 0, 1 and 2.
            if (i < level) {
                activeDrawable.setBounds(left, top, right, bottom);
                activeDrawable.draw(canvas);
            } else {
                inactiveDrawable.setBounds(left, top, right, bottom);
                inactiveDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Unless the width is exact, it is the cells plus the gaps between them plus padding: 5
        // cells of 20 px with 5 px spacing and no padding measure 100 + 20 = 120 px.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = itemWidth * itemCount + (itemCount - 1) * itemSpacing + getPaddingLeft() + getPaddingRight();
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = getPaddingTop() + getPaddingBottom() + itemHeight;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable, touches go to View's default handling.
        if (!clickable) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Only the release sets the level, and only when it lands inside the view's bounds.
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight()) {
                // Level counts the cell under x starting from 1, clamped to itemCount. With no
                // left padding, 20 px cells and 5 px spacing, x = 60 gives 60 / 25 + 1 = 3. A
                // release in the left padding gives 1, so a touch never sets level 0.
                int newLevel = Math.min(Math.max(x - getPaddingLeft(), 0) / (itemWidth + itemSpacing) + 1, itemCount);
                if (level != newLevel) {
                    level = newLevel;
                    invalidate();
                    if (listener != null) {
                        CommentActivity.updateLevel((CommentActivity) ((SharedScreenListener) listener).target, level);
                    }
                }
            }
        }

        // Returning true for every event, including ACTION_DOWN, keeps the gesture's later events,
        // ACTION_UP among them, coming to this view.
        return true;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * No clamping is done: any value is stored, and a value above itemCount draws every cell
     * active.
     */
    public void setLevel(int level) {
        if (this.level != level) {
            this.level = level;
            invalidate();
            if (listener != null) {
                CommentActivity.updateLevel((CommentActivity) ((SharedScreenListener) listener).target, level);
            }
        }
    }

    public void setRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; it is used only through the cast in the level callbacks.
     */
    public interface OnRatingChangeListener {
    }
}
