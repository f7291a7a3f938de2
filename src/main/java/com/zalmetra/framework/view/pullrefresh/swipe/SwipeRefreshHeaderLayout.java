package com.zalmetra.framework.view.pullrefresh.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header base with empty callbacks, so a subclass overrides only the events it uses.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout implements SwipeHeader, SwipeHeaderCallback {

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onMove(int pos, boolean pulled, boolean isAnimating) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void setHeaderColor(int color) {

    }

    public void setColorFilter(int color) {

    }
}
