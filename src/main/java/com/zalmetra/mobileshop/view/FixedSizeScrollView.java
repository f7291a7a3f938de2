/*
 * Scroll view whose measured height is capped at maxSize pixels: it measures normally, then clamps
 * any taller result, while shorter content keeps its own height.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Description: 限制可滚动的最大高度
 */
public class FixedSizeScrollView extends ScrollView {


    public FixedSizeScrollView(Context context) {
        super(context);
    }

    public FixedSizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zero until setMaxSize is called, so any content taller than zero is clamped to zero height;
     * set it before the first layout.
     */
    private int maxSize;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > maxSize) {
            int height = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(height));
        }
    }

    public void setMaxSize(int size) {
        maxSize = size;
    }
}
