/*
 * Empty hooks for a pull-to-refresh header: every stage callback, from onPrepare through pulling,
 * moving, releasing, refreshing, completing and resetting, and both color setters do nothing here,
 * so a subclass overrides only the stages it reacts to.
 */
package com.zalmetra.component.ui.view.pullrefresh.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshHeaderLayout extends FrameLayout {

    /**
     * Uses no default style attribute.
     */
    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onPrepare() {
    }

    public void onRelease() {
    }

    /** The finger pulls the header down to offset y. */
    public void onPullDown(int y) {
    }

    public void onMove(int pos, boolean pulled, boolean isAnimating) {
    }

    public void onComplete() {
    }

    public void onReset() {
    }

    public void onRefresh() {
    }

    public void setHeaderColor(int color) {

    }

    public void setColorFilter(int color) {

    }
}
