/*
 * Draws a row of itemCount rating items, the first level of them with the active drawable and the
 * rest with the inactive one, each sized from attributes or from the active drawable. A tap
 * released inside the view sets level to the item under it, and both taps and setLevel call the
 * listener only when the level really changes.
 */
package com.zalmetra.mobileshop.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalmetra.mobileshop.R;

/**
 * 评级控件
 */
public class RatingBar extends View {

    /**
     * 点击回调接口
     */
    public interface RatingChangeListener {
        /**
         * 当评分改变回调
         *
         * @param newScore 当前评分
         */
        void onRatingChanged(int newScore);
    }

    // item大小
    private int itemWidth;
    private int itemHeight;

    // item数量
    private int itemCount;
    // item间距
    private int itemSpacing;

    // 完全选中状态item显示图片
    private Drawable activeDrawable;
    // 未选状态下item显示图片
    private Drawable inactiveDrawable;
    // 当前评分
    private int level;
    // 是否可以点击
    private boolean clickable = true;
    // 评分回调
    private RatingChangeListener listener;

    /**
     * When built from code no attributes are read, so itemCount stays 0 and nothing is drawn.
     */
    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RatingBar);
        activeDrawable = typedArray.getDrawable(2);
        inactiveDrawable = typedArray.getDrawable(3);

        // Both drawables are required; inflation fails with this exception when either is missing.
        if (activeDrawable == null || inactiveDrawable == null) {
            throw new IllegalArgumentException("RatingBar bar_activeDrawable and bar_inactiveDrawable can not be null");
        }

        // A missing size reads as -1 and falls back to the active drawable's intrinsic size.
        itemWidth = typedArray.getDimensionPixelSize(0, -1);
        itemHeight = typedArray.getDimensionPixelSize(1, -1);
        if (itemWidth < 0) {
            itemWidth = activeDrawable.getIntrinsicWidth();
        }
        if (itemHeight < 0) {
            itemHeight = activeDrawable.getIntrinsicHeight();
        }

        itemCount = typedArray.getInteger(5, 0);
        itemSpacing = typedArray.getDimensionPixelSize(4, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only an exact spec is taken as given; otherwise, at_most included, the size wraps the
        // items: width 20, 5 items and spacing 4 with no padding give 120.
        widthSize = (widthMode == MeasureSpec.EXACTLY) ? widthSize : computeWidth(itemWidth, itemCount, itemSpacing);
        heightSize = (heightMode == MeasureSpec.EXACTLY) ? heightSize : getPaddingTop() + getPaddingBottom() + itemHeight;
        setMeasuredDimension(widthSize, heightSize);
    }

    private int computeWidth(int itemWidth, int itemCount, int itemSpacing) {
        return itemWidth * itemCount + (itemCount - 1) * itemSpacing + getPaddingLeft() + getPaddingRight();
    }

    public void setRatingChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 获取评分
     *
     * @return 评分星标数量
     */
    public int getLevel() {
        return level;
    }

    /**
     * 设置评分
     *
     * @param level 评分数量
     */
    public void setLevel(int level) {
        // No range check is made; the listener fires only when the value changes, for calls from
        // code as well as for taps.
        if (this.level != level) {
            this.level = level;
            invalidate();
            if (listener != null) {
                listener.onRatingChanged(this.level);
            }
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only the local flag changes; the base View's clickable state is not updated here.
        this.clickable = clickable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        if (width == 0 || height == 0) {
            return;
        }

        for (int i = 0; i < itemCount; i++) {
            int top = getPaddingTop();
            // Each item is stretched to the full height inside the padding, which may differ from
            // itemHeight.
            int bottom = height - getPaddingBottom();

            int left = getPaddingLeft() + (itemWidth + itemSpacing) * i;
            int right = left + itemWidth;

            // Items are 0-based, so level 3 of 5 draws items 0 to 2 active and items 3 and 4
            // inactive; a level above itemCount draws all of them active.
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
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable) {
            // When not clickable, touches go to the default View handling instead.
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                setLevelAtPosition(x, y);
                break;
            default:
                break;
        }
        // Returning true for every event, DOWN included, keeps the gesture coming so ACTION_UP
        // arrives; only the release sets the level.
        return true;
    }

    private void setLevelAtPosition(int x, int y) {
        // Releases outside the view are ignored, so dragging off the view leaves the rating
        // unchanged.
        if (x < 0 || x > getWidth()) {
            return;
        }
        if (y < 0 || y > getHeight()) {
            return;
        }
        // A tap in the spacing counts toward the item before it. For example, with width 20,
        // spacing 4 and no padding, x=22 gives 1 and x=30 gives 2; taps past the last item give
        // itemCount.
        int level = Math.min(Math.max(x - getPaddingLeft(), 0) / (itemWidth + itemSpacing) + 1, itemCount);

        // With a positive itemCount a tap always gives at least 1, since the formula adds 1 before
        // capping at itemCount.
        if (this.level != level) {
            this.level = level;
            invalidate();
            if (listener != null) {
                listener.onRatingChanged(this.level);
            }
        }
    }
}
