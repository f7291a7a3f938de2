/*
 * A FrameLayout whose height follows its width when ratio is positive: the height spec becomes
 * exactly width divided by ratio. Otherwise the parent's height spec is used unchanged. The ratio
 * comes from the XML attribute or from setRatio.
 */
package com.zalmetra.mobileshop.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.R;

/**
 * Desc: 长宽比视图
 * <br>
 * 设置了ratio之后，宽度不变，高度根据ratio动态计算。当ratio不大于0时使用原有的高度。
 * <br>
 */

public class RatioView extends FrameLayout {
    private float ratio;

    public RatioView(Context context) {
        super(context);
    }

    public RatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RatioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        // Index 0 of the RatioView styleable; the default of 0 means no ratio. The one-argument
        // constructor skips this, so ratio stays 0 there.
        ratio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ratio is width over height: a width of 300 with ratio 1.5 gives an exact height of
        // 200. Fractions are truncated by the cast.
        int measureHeightSpec = ratio > 0
                ? MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY)
                : heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, measureHeightSpec);
    }

    public void setRatio(float ratio) {
        // A layout pass is requested only when the value actually changes.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }
}
