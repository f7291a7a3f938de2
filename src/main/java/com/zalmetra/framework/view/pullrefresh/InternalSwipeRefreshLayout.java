/*
 * Wraps the support library pull-to-refresh layout so that it only competes for a drag when the
 * drag is mostly vertical. Each down event records the start point, and each move compares its
 * horizontal and vertical distances from that point.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

class InternalSwipeRefreshLayout extends SwipeRefreshLayout {
    public InternalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float downX, downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Equal distances count as vertical: a move of 20 by 20 from the down point still
                // reaches the superclass, which may start the refresh pull.
                final float curX = ev.getX();
                final float curY = ev.getY();
                // leave horizontal drags to the children
                if (Math.abs(curX - downX) > Math.abs(curY - downY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
