/*
 * Makes a new nested scroll end the previous one first: onStartNestedScroll replays
 * onStopNestedScroll for the remembered type and then sets skipNextStop, so the next stop call is
 * swallowed. A stop reaches the AppBarLayout behavior only while a type is recorded, and it is
 * always forwarded with type 0.
 */
package com.zalmetra.component.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ExtAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private boolean skipNextStop;
    /**
     * -1 means no nested scroll is recorded; any other value is the type passed to the last
     * onStartNestedScroll.
     */
    private int lastNestedScrollType = -1;

    public ExtAppBarLayoutBehavior() {
    }

    public ExtAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (this.lastNestedScrollType != -1) {
            this.skipNextStop = false;
            this.onStopNestedScroll(parent, child, target, this.lastNestedScrollType);
            this.skipNextStop = true;
        }

        this.lastNestedScrollType = type;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        if (this.skipNextStop) {
            this.skipNextStop = false;
        } else if (this.lastNestedScrollType != -1) {
            this.lastNestedScrollType = -1;
            super.onStopNestedScroll(coordinatorLayout, child, target, 0);
        }
    }
}
