/*
 * Runnable that removes one child view from a CustomPinnedSectionRecyclerView, which the code
 * treats as a FrameLayout, when it runs. The constructor stores the parent, the child and a mode.
 * Both switch cases call removeView on the same parent and child, so the mode value does not
 * change the result.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.view.View;
import android.widget.FrameLayout;

public final class ViewRemovingRunnable implements Runnable {
    public final int mode;
    public final CustomPinnedSectionRecyclerView parent;
    public final View child;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                FrameLayout frameLayout = this.parent;
                View view = this.child;
                int i = CustomPinnedSectionRecyclerView.NONE;
                frameLayout.removeView(view);
                return;
            default:
                FrameLayout frameLayout2 = this.parent;
                View view2 = this.child;
                int i2 = CustomPinnedSectionRecyclerView.NONE;
                frameLayout2.removeView(view2);
                return;
        }
    }

    public ViewRemovingRunnable(CustomPinnedSectionRecyclerView recyclerView, View view, int mode) {
        this.mode = mode;
        this.parent = recyclerView;
        this.child = view;
    }
}
