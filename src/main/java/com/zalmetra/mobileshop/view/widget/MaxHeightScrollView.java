/*
 * Caps a ScrollView's measured height at a maxHeight read from layout attributes, so content
 * taller than the cap scrolls inside it.
 */
package com.zalmetra.mobileshop.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zalmetra.mobileshop.R;

/**
 * 带最大高度的ScrollView，超过最大高度要滑动
 */
public class MaxHeightScrollView extends ScrollView {

    /**
     * Pixels; 0, the default when the attribute is absent or the view is built from code, means no
     * cap.
     */
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the height it measured for the content can be compared
        // with the cap.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cap uses the content height measured by super. For example, content of 500 with
        // maxHeight 300 gives 300, and the rest scrolls; a maxHeight of 0 means no cap.
        int height = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), maxHeight > 0 ? Math.min(height, maxHeight) : height);
    }

    public void setMaxHeight(int maxHeight) {
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            // requestLayout runs only on a real change, so the new cap takes effect on the next
            // measure.
            this.requestLayout();
        }
    }
}
