/*
 * A LinearLayout that meets the Flingable interface while ignoring every stick offset and scroll
 * request and always reporting that it cannot scroll vertically.
 */
package com.zalmetra.mobileshop.brand.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.view.stick.Flingable;

/**
 * 占位布局，粘贴的时候，不会发生事件冲突
 */
public class BrandStickLinearLayout extends LinearLayout implements Flingable {
    public BrandStickLinearLayout(Context context) {
        super(context);
    }

    public BrandStickLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setStickOffset(int offset) {
    }

    @Override
    public void scrollBy(int x, int y) {
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }
}
