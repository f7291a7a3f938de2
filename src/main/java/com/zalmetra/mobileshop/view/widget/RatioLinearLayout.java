/*
 * Gives a LinearLayout a height tied to its width: (width spec size - extraWidth) / ratio,
 * truncated to an int and imposed as an exact height spec, while the width spec passes through
 * unchanged.
 */
package com.zalmetra.mobileshop.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;

public class RatioLinearLayout extends LinearLayout {
    private float ratio;
    private int extraWidth = 0;

    /**
     * When built from code, ratio stays 0 until setRatio, so the parent's height spec is used.
     */
    public RatioLinearLayout(Context context) {
        super(context);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        ratio = a.getFloat(0, 0);
        extraWidth = a.getDimensionPixelSize(1, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width 720, extraWidth 40 and ratio 2 give (720 - 40) / 2 = 340.
        super.onMeasure(widthMeasureSpec,
                ratio > 0 ? MeasureSpec.makeMeasureSpec((int) ((MeasureSpec.getSize(widthMeasureSpec) - extraWidth) / ratio), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        // requestLayout runs only on a change, so the view is remeasured with the new ratio.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            this.requestLayout();
        }
    }
}
