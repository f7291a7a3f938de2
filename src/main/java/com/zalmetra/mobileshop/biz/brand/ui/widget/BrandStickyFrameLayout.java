/*
 * Lets a sticky-scroll container drive whichever child is currently shown: scroll offsets, scroll
 * checks and scrollBy calls all go to the first VISIBLE child, so changing which child is visible
 * changes what scrolls.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import stickyscroll.ScrollListener;

public class BrandStickyFrameLayout extends FrameLayout implements ScrollListener {
    public BrandStickyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first child in index order that is VISIBLE, or null if none is; then nothing
     * scrolls.
     */
    private View getVisibleView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == View.VISIBLE) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void dispatchScrollOffset(int offset) {
        // The offset reaches that child only if it implements ScrollListener; other children get
        // nothing.
        if (getVisibleView() instanceof ScrollListener) {
            ((ScrollListener) getVisibleView()).dispatchScrollOffset(offset);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        View visible = getVisibleView();
        // With no visible child, scrolling is reported as impossible in both directions.
        return visible != null && visible.canScrollVertically(direction);
    }

    @Override
    public void scrollBy(int x, int y) {
        View visible = getVisibleView();
        if (visible != null) {
            visible.scrollBy(x, y);
        }
    }
}
