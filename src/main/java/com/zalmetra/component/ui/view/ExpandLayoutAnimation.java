/*
 * Grows a view's layout height from the content height reported by
 * ExpandableAddressLayout.getContentHeight toward targetHeight, requesting a layout each frame. On
 * the last frame the height becomes WRAP_CONTENT rather than targetHeight, so the view then sizes
 * itself to its children.
 */
package com.zalmetra.component.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandLayoutAnimation extends Animation {
    final ExpandableAddressLayout layout;
    final View view;

    final int targetHeight;

    ExpandLayoutAnimation(ExpandableAddressLayout layout, View view, int targetHeight) {
        this.layout = layout;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1.0f) {
            layout.animating = true;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int height;
        if (interpolatedTime == 1.0f) {
            // WRAP_CONTENT is a negative sentinel, not a pixel size, so after the animation the
            // parent measures the view from its content.
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            int contentHeight = ExpandableAddressLayout.getContentHeight(layout);
            // With content height 100, targetHeight 400 and interpolatedTime 0.5, height becomes
            // 100 + (int)(300 * 0.5) = 250.
            height = contentHeight
                    + (int) ((((float) targetHeight) - ((float) contentHeight))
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
