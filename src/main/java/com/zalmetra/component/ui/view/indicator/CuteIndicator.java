/*
 * setupWithViewPager reads the page count from the adapter once and the current item from the
 * pager, then asks for a new measure and draw. After that, the page listener only updates current
 * and redraws. onMeasure and onDraw both size the row with contentWidth, so the drawn dots fill
 * exactly the measured content box. The row is centred in the view.
 */
package com.zalmetra.component.ui.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page dots for a ViewPager: one small dot per page, the current one drawn as a wider bar, kept in
 * step with the pager once setupWithViewPager has been called.
 */
public class CuteIndicator extends View {
    /**
     * Drawing is the same every frame; only the colour changes between the current bar and the
     * other dots.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float gap;
    private ViewPager pager;
    private int count;
    private int current;

    /**
     * Reports only selection changes; scroll progress between pages is not drawn.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public CuteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The sizes are 5dp and 4dp. At density 2 they are 10px and 8px.
        dotSize = 5 * density;
        gap = 4 * density;
    }

    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        if (pager != null) {
            // Detaching from the earlier pager keeps an old pager from moving current.
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        // A pager with no adapter gives 0 pages, so the view measures to its padding only and
        // draws nothing.
        count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        current = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /**
     * With 3 pages, dotSize 10 and gap 8, the width is 4·10 + 2·8 = 56. In onDraw the widths 10 +
     * 20 + 10 plus two gaps of 8 also give 56.
     */
    private float contentWidth() {
        // The current page's bar is two dots wide.
        return count <= 0 ? 0 : (count + 1) * dotSize + (count - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page is still measured, but no dot is drawn for it.
        if (count <= 1) {
            return;
        }
        // The start x can be negative when the view is narrower than the row, and then the dots
        // spill past both edges.
        float x = (getWidth() - contentWidth()) / 2f;
        float top = (getHeight() - dotSize) / 2f;
        float radius = dotSize / 2f;
        for (int i = 0; i < count; i++) {
            float width = i == current ? dotSize * 2 : dotSize;
            // Other pages use white at alpha 128, about half transparent.
            paint.setColor(i == current ? Color.WHITE : Color.argb(128, 255, 255, 255));
            canvas.drawRoundRect(x, top, x + width, top + dotSize, radius, radius, paint);
            x += width + gap;
        }
    }
}
