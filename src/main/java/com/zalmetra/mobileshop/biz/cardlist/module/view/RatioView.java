/*
 * A FrameLayout whose height follows its width whenever ratio is positive. The ratio comes from
 * the RatioView XML attributes (default 0, meaning no rule) or from setRatio, which asks for a new
 * layout only when the value changes.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.R;

public class RatioView extends FrameLayout {
    float ratio;

    public RatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        // Reads the styleable's attribute at index 1, defaulting to 0 when it is absent; the
        // attribute array is recycled right after.
        this.ratio = a.getFloat(1, 0.0f);
        a.recycle();
    }

    public RatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        this.ratio = a.getFloat(1, 0.0f);
        a.recycle();
    }

    public void setRatio(float ratio) {
        // Setting the same ratio again skips the relayout.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a positive ratio fixes the height to width / ratio
        if (this.ratio > 0.0f) {
            // A width of 1080 with ratio 2.0 gives exactly 540.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(View.MeasureSpec.getSize(widthMeasureSpec) / this.ratio), View.MeasureSpec.EXACTLY);
        }
        // The width spec is passed on unchanged; only the height may be forced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
