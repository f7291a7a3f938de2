/*
 * Extends AppBarLayout's default scroll behavior so that it tracks at most one nested scroll at a
 * time, recorded by its type in nestedScrollId (-1 when none). When a new scroll starts while one
 * is still recorded, it first forces a stop of the recorded one, then discards the next stop
 * callback that arrives. Every stop passed on to the superclass uses type 0, whatever type was
 * reported.
 */
package com.zalmetra.mobileshop.ui.common;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ExtAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private int nestedScrollId = -1;
    private boolean ignoreNextStop;

    public ExtAppBarLayoutBehavior() {
    }

    public ExtAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (nestedScrollId != -1) {
            // The flag is cleared before the forced stop; otherwise onStopNestedScroll would
            // discard this call instead of resetting nestedScrollId.
            ignoreNextStop = false;
            onStopNestedScroll(parent, child, target, nestedScrollId);
            ignoreNextStop = true;
        }
        nestedScrollId = type;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        if (ignoreNextStop) {
            ignoreNextStop = false;
            return;
        }
        if (nestedScrollId != -1) {
            nestedScrollId = -1;
            super.onStopNestedScroll(coordinatorLayout, child, target, 0);
        }
    }
}
