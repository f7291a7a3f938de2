package com.zalmetra.mobileshop.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.R;

/**
 * 带最大高度的FrameLayout
 */
public class MaxHeightFrameLayout extends FrameLayout {

    private int maxHeight;

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        // If the attribute is absent, maxHeight stays 0 (no cap).
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cap applies to the parent's spec size and keeps its mode. For example, an exact spec of
        // 800 with maxHeight 300 gives 300, a wrap_content spec lets the content grow up to 300 and
        // an unbounded spec up to maxHeight; a maxHeight of 0 means no cap.
        // Children are measured by super against the capped spec.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        height = Math.min(height, maxHeight);
        if (maxHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } else if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        // Layout is requested only when the value changes.
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            this.requestLayout();
        }
    }
}
