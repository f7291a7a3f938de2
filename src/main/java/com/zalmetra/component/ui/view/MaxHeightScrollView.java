package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zalmetra.mobileshop.R;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        // Without the attribute maxHeight is 0, so the view has no cap until setMaxHeight is
        // called.
        maxHeight = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        maxHeight = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caps the height the ScrollView measured from its content. Content of 300 px with a max
        // of 500 stays 300; 900 px becomes 500 and scrolls. A max of 0 means no cap.
        int measuredHeight = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), maxHeight > 0 ? Math.min(measuredHeight, maxHeight) : measuredHeight);
    }

    public void setMaxHeight(int maxHeight) {
        // A relayout is requested only when the value actually changes.
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            this.requestLayout();
        }
    }
}
