/*
 * A horizontal scroll view that passes its touch events to a parent view as well as scrolling
 * itself. Down, up and cancel reach the parent unchanged, a move reaches it as a cancel, and then
 * the view's own scroll handling receives the original event.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ParentClickHorizontalScrollView extends HorizontalScrollView {
    private View parentView;

    public ParentClickHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ParentClickHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getParentView() {
        return this.parentView;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Unless set explicitly, the parent is looked up on the first touch and kept.
        if (this.parentView == null && getParent() != null && (getParent() instanceof View)) {
            this.parentView = (View) getParent();
        }
        if (this.parentView != null) {
            switch (ev.getAction()) {
                case 0:
                    this.parentView.onTouchEvent(ev);
                    break;
                case 1:
                    this.parentView.onTouchEvent(ev);
                    break;
                case 2:
                    // Action 2 is MOVE and 3 is CANCEL: the parent sees a cancel for any drag, and
                    // the action is restored so this view still scrolls on the move.
                    ev.setAction(3);
                    this.parentView.onTouchEvent(ev);
                    ev.setAction(2);
                    break;
                case 3:
                    this.parentView.onTouchEvent(ev);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }
}
