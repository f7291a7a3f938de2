/*
 * Provides a LinearLayout that accepts scroll callbacks but never scrolls itself.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import stickyscroll.ScrollListener;

public class BrandStickLinearLayout extends LinearLayout implements ScrollListener {

    public BrandStickLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScroll(int distance) {
    }

    @Override
    public boolean canScrollVertically(int direction) {return false;}

    @Override
    public void scrollBy(int x, int y) {}
}
