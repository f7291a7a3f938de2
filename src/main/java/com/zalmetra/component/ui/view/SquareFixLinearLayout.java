/*
 * Linear layout measured with a height of exactly its width plus extraHeight, read in pixels from
 * index 0 of the SquareFixView styleable.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.R;

public class SquareFixLinearLayout extends LinearLayout {
    /**
     * Pixels added below the square; defaults to 0.
     */
    int extraHeight;

    public SquareFixLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.SquareFixView, 0, 0);
        extraHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    public SquareFixLinearLayout(final Context context, final AttributeSet attrs,
                                 final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.SquareFixView, 0, 0);
        extraHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec; with a 300px width and 0 extra, children are laid out
        // in 300x300.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(widthMeasureSpec) + extraHeight,
                        MeasureSpec.EXACTLY));
    }

    /**
     * Value is in pixels; requestLayout reruns onMeasure with it.
     */
    public void setmExtraHeight(int height) {
        extraHeight = height;
        requestLayout();
    }

}
