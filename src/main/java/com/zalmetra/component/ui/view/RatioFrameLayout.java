/*
 * Frame layout whose height follows its width. When ratio is positive, the width spec size minus
 * widthOffset is divided by ratio and forced as an exact height, while the width spec passes
 * through unchanged. Both values come from the RatioView styled attributes, and the default ratio
 * of 0 leaves measuring entirely to FrameLayout.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.R;

public class RatioFrameLayout extends FrameLayout {

    private int widthOffset = 0;
    private float ratio;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }


    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        ratio = ta.getFloat(1, 0F);
        widthOffset = ta.getDimensionPixelSize(0, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // For example, a width of 400 with offset 40 and ratio 1.5 gives 360 / 1.5 = 240 px;
            // the int cast drops any fraction.
            int targetWidth = MeasureSpec.getSize(widthMeasureSpec) - widthOffset;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (targetWidth / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Relayout is requested only when the value actually changes.
     */
    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }
}
