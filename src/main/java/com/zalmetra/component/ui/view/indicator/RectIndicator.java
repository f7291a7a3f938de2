/*
 * Lays its children out in a horizontal row, centered vertically, and after drawing them paints a
 * rounded rectangle in the configured color over the area of the first child, which is cast to
 * ImageView. onLayout records that area in bounds. dispatchDraw draws the rectangle, shifted by
 * translateX, only once bounds is non-empty.
 */
package com.zalmetra.component.ui.view.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class RectIndicator extends LinearLayout {

    private RectF bounds;

    private int offset;

    private Paint paint;

    private int translateX;

    private int color;

    private int radius;

    private int itemWidth;

    private int itemHeight;

    public RectIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Attributes are read by their index in the RectIndicator styleable. The dimension
        // defaults are in pixels, and only the width, height, color and radius values are kept.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectIndicator);
        itemWidth = a.getDimensionPixelSize(2, 20);
        itemHeight = a.getDimensionPixelSize(7, 100);
        a.getDimensionPixelSize(6, 100);
        a.getColor(3, Color.GRAY);
        color = a.getColor(5, Color.WHITE);

        a.getBoolean(0, true);
        a.getDimensionPixelSize(1, 50);
        radius = a.getDimensionPixelSize(4, 10);
        a.recycle();

        bounds = new RectF();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the rectangle on top of them.
        super.dispatchDraw(canvas);

        // 画圆头矩形
        if (!bounds.isEmpty()) {
            // save and restore keep the horizontal shift from carrying over to anything drawn
            // later on this canvas.
            canvas.save();
            canvas.translate(translateX, 0);
            canvas.drawRoundRect(bounds, radius, radius, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A first child that is not an ImageView throws ClassCastException here. With no children,
        // bounds keeps whatever the last layout with a child set.
        ImageView indicatorView = (ImageView) getChildAt(0);
        if (indicatorView == null) {
            return;
        }

        float left = indicatorView.getLeft();
        float top = indicatorView.getTop();
        float right = left + indicatorView.getMeasuredWidth();
        float bottom = top + indicatorView.getMeasuredHeight();
        bounds.set(left, top, right, bottom);
        // 设置每次滚动偏移值
        offset = itemWidth + itemHeight;
    }
}
