package com.zalmetra.component.ui.view.zoomable;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on a zoomable photo: a double tap toggles between 1x and 2x about the tapped point, a
 * single tap closes the screen showing it.
 */
public class ZoomableTapListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView view;

    public ZoomableTapListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.zoomTo(view.getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        return true;
    }
}
