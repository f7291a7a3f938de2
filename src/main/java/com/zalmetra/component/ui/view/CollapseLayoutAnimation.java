/*
 * Shrinks a view's layout height from startHeight to the content height reported by
 * ExpandableAddressLayout.getContentHeight, requesting a layout each frame, and clears the
 * layout's animating flag on the last frame.
 */
package com.zalmetra.component.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseLayoutAnimation extends Animation {
    final ExpandableAddressLayout layout;
    final View view;

    final int startHeight;

    CollapseLayoutAnimation(ExpandableAddressLayout layout, View view, int startHeight) {
        this.layout = layout;
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame sets the exact content height, so float truncation cannot leave it a
        // pixel off.
        if (interpolatedTime == 1.0f) {
            view.getLayoutParams().height = ExpandableAddressLayout.getContentHeight(layout);
            view.requestLayout();
            layout.animating = false;
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With startHeight 300, content height 100 and interpolatedTime 0.25, height becomes 300 -
        // (int)(200 * 0.25) = 250; the content height is read again on every frame.
        layoutParams.height = startHeight
                - (int) ((((float) startHeight) - ((float) ExpandableAddressLayout.getContentHeight(layout)))
                        * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
