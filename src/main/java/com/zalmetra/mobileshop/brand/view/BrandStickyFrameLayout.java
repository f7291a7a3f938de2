/*
 * A FrameLayout that passes Flingable stick offsets and scroll calls on to whichever child is
 * currently visible, so only the shown child among stacked ones reacts.
 */
package com.zalmetra.mobileshop.brand.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.view.stick.Flingable;

public class BrandStickyFrameLayout extends FrameLayout implements Flingable {
    public BrandStickyFrameLayout(@NonNull Context context) {
        super(context);
    }

    public BrandStickyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setStickOffset(int offset) {
        // instanceof is false for null, so this needs no separate null check.
        if (getVisibleView() instanceof Flingable) {
            ((Flingable) getVisibleView()).setStickOffset(offset);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // getVisibleView returns null when none is visible; then nothing scrolls.
        View visible = getVisibleView();
        if (visible != null) {
            visible.scrollBy(x, y);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        View visible = getVisibleView();
        // With no visible child this returns false for either direction.
        return visible != null && visible.canScrollVertically(direction);
    }

    /**
     * Returns the first child in index order whose visibility is VISIBLE. INVISIBLE and GONE
     * children are skipped, and when two children are visible the lower index wins.
     */
    private View getVisibleView() {
        View visible = null;
        for (int i=0; i<getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                visible = getChildAt(i);
                break;
            }
        }
        return visible;
    }
}
