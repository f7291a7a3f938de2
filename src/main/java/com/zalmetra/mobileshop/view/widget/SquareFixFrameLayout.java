/*
 * A FrameLayout whose height is forced to its width plus an extra pixel amount, so with an extra
 * of 0 it is square. The extra comes from the first attribute of the SquareFixView styleable when
 * inflated, or from setmExtraHeight in code.
 */
package com.zalmetra.mobileshop.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.R;

public class SquareFixFrameLayout extends FrameLayout {

    /**
     * Extra height in px; it stays 0 when the view is built with the single-argument constructor.
     */
    private int extraHeight;

    public SquareFixFrameLayout(Context context) {
        super(context);
    }

    public SquareFixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SquareFixFrameLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SquareFixView);
        // Reads index 0 of the SquareFixView styleable as a px dimension, defaulting to 0.
        extraHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, and the height is exactly the width spec size plus
        // the extra, so a width of 360 with an extra of 48 gives 408.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec) + extraHeight, MeasureSpec.EXACTLY));
    }

    public void setmExtraHeight(int mExtraHeight) {
        // requestLayout makes the new height take effect on the next measure pass.
        this.extraHeight = mExtraHeight;
        requestLayout();
    }
}
