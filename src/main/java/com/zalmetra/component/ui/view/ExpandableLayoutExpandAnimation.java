/*
 * Grows a view's layout height from the ExpandableLayout's collapsedHeight toward targetHeight,
 * requesting a layout each frame. On the last frame it sets expanded to true and switches the
 * height to WRAP_CONTENT, so the view then follows its content instead of staying fixed at
 * targetHeight.
 */
package com.zalmetra.component.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandableLayoutExpandAnimation extends Animation {
    final ExpandableLayout layout;
    final View view;

    final int targetHeight;

    ExpandableLayoutExpandAnimation(ExpandableLayout layout, View view, int targetHeight) {
        this.layout = layout;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1.0f) {
            layout.expanded = true;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int height;
        if (interpolatedTime == 1.0f) {
            // The final size is left to the content, so targetHeight itself is never written as
            // the end height.
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // With collapsedHeight 120, targetHeight 480 and interpolatedTime 0.25, height becomes
            // 120 + (int)(360 * 0.25) = 210.
            height = layout.collapsedHeight
                    + (int) ((((float) targetHeight) - ((float) layout.collapsedHeight))
                            * interpolatedTime);
        }
        layoutParams.height = height;

        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
