/*
 * Caps a ScrollView's measured height at maxSize while keeping the width from the normal measure.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FixedSizeScrollView extends ScrollView {
    private int maxSize;

    public FixedSizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // maxSize is 0 until setMaxSize is called, so any positive height is clamped to 0 before
        // then; heights at or below the cap keep the normal measurement.
        if (height > maxSize) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    public void setMaxSize(int size) {
        this.maxSize = size;
    }
}
