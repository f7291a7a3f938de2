/*
 * Resizes the first child of an activity's FrameLayout so that, when the soft keyboard covers part
 * of the window, the content ends above it. assist registers a global layout listener on that
 * child. On every layout pass the listener calls adjustLayout, which acts only when the visible
 * frame height has changed since the last pass.
 */
package com.zalmetra.component.ui.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizer {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int lastHeight;

    private KeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(16908290);
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardResizer.adjustLayout(KeyboardResizer.this);
            }
        });
        this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    /**
     * Example: with a root height of 2000, a visible height of 1200 gives diff 800 > 500, so the
     * height becomes 1200; a visible height of 1900 gives diff 100, so the height returns to 2000.
     * Because lastHeight starts at 0, the first pass always sets a height.
     */
    static void adjustLayout(KeyboardResizer keyboardResizer) {
        Rect r = new Rect();
        keyboardResizer.contentView.getWindowVisibleDisplayFrame(r);
        int current = r.bottom - r.top;
        if (current != keyboardResizer.lastHeight) {
            int max = keyboardResizer.contentView.getRootView().getHeight();
            int diff = max - current;
            // a difference above a quarter of the screen is taken as the soft keyboard
            if (diff > max / 4) {
                keyboardResizer.contentParams.height = max - diff;
            } else {
                keyboardResizer.contentParams.height = max;
            }
            keyboardResizer.contentView.requestLayout();
            keyboardResizer.lastHeight = current;
        }
    }

    /**
     * The instance is not stored; the layout listener it registers keeps it alive.
     */
    public static void assist(Activity activity) {
        new KeyboardResizer(activity);
    }
}
