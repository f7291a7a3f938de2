/*
 * Shrinks a view's layout height from startHeight down to the ExpandableLayout's collapsedHeight,
 * requesting a layout each frame. The layout's expanded flag turns false only on the last frame,
 * so it reads true for the whole animation.
 */
package com.zalmetra.component.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandableLayoutCollapseAnimation extends Animation {
    final ExpandableLayout layout;
    final View view;

    final int startHeight;

    ExpandableLayoutCollapseAnimation(ExpandableLayout layout, View view, int startHeight) {
        this.layout = layout;
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame writes collapsedHeight exactly, so truncation of the float step cannot
        // leave a leftover pixel.
        if (interpolatedTime == 1.0f) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = layout.collapsedHeight;
            view.requestLayout();
            layout.expanded = false;
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // With startHeight 500, collapsedHeight 120 and interpolatedTime 0.5, height becomes 500 -
        // (int)(380 * 0.5) = 310.
        params.height = startHeight
                - (int) ((((float) startHeight) - ((float) layout.collapsedHeight))
                        * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
