package com.zalmetra.component.ui.view.pullrefresh.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the refresh headers that PullToRefreshLayout drives. Every hook is empty, so a header
 * overrides only the ones it shows.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A pull (or an automatic refresh) starts from offset 0. */
    public void onPrepare() {
    }

    /**
     * The offset changed.
     *
     * @param y          offset in px, 0 when the header is hidden
     * @param isComplete true while returning after the refresh completed
     * @param automatic  true while the layout animates the offset itself
     */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** The finger pulls the header down to offset y. */
    public void onPullDown(int y) {
    }

    /** The finger let go. */
    public void onRelease() {
    }

    /** The refresh began; the header stays at the refreshing height. */
    public void onRefresh() {
    }

    /** The refresh finished; the header is about to return. */
    public void onComplete() {
    }

    /** The header is back at offset 0. */
    public void onReset() {
    }

    public void setColorFilter(int color) {
    }
}
