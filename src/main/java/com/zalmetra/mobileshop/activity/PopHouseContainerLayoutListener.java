/*
 * Keeps the popup's house list container no taller than half the screen.
 */
package com.zalmetra.mobileshop.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.util.Log;
import com.zalmetra.mobileshop.util.UiUtil;

final class PopHouseContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private PopChangeHouseActivity activity;
    private View view;

    PopHouseContainerLayoutListener(PopChangeHouseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // Runs on every layout pass because the listener is never removed; once the container is
        // capped, its height equals maxHeight, so later passes change nothing.
        int height = this.view.getHeight();
        Log.d("sku global layout h=" + height);
        // For example, a 1920 px screen gives maxHeight 960; a 1200 px container is cut to 960,
        // while an 800 px one is left alone.
        int maxHeight = (int) (UiUtil.getScreenHeight(this.activity.getActivity()) * 0.5d);
        if (height > maxHeight) {
            // The cast requires the container's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.view.getLayoutParams();
            layoutParams.height = maxHeight;
            this.view.setLayoutParams(layoutParams);
        }
    }
}
