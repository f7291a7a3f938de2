/*
 * A SwipeRefreshLayout that declines to intercept moves travelling more horizontally than
 * vertically, so sideways drags stay with its children.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class InternalSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX, downY;

    public InternalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Start point for measuring each later move of the gesture.
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float curX = ev.getX();
                float curY = ev.getY();

                // Compares total displacement since the down event: moving from (100,100) to
                // (130,110) is 30 across against 10 down, so the move is not intercepted; a tie
                // goes to the superclass.
                if (Math.abs(curX - downX) > Math.abs(curY - downY)) {
                    return false;
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
