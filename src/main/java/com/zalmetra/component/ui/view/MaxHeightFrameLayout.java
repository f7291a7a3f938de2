package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.R;

public class MaxHeightFrameLayout extends FrameLayout {

    private int maxHeight;

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        // Without the attribute maxHeight is 0, so the layout measures 0 high until setMaxHeight
        // is called.
        maxHeight = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        maxHeight = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caps the height offered by the parent, not the children's height. Offered 800 px with a
        // max of 500, it becomes 500 px even if the children need 200 px.
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(measuredHeight, maxHeight), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            this.requestLayout();
        }
    }
}
