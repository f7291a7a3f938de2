/*
 * Relays every SimpleOnGestureListener callback to a replaceable delegate and returns the
 * delegate's result unchanged. The delegate starts as a plain SimpleOnGestureListener, whose
 * callbacks do nothing and return false. That lets a GestureDetector be given this listener before
 * any real handler exists. setDelegate later swaps in the real handler, and from then on every
 * event goes to it.
 */
package com.zalmetra.component.ui.view.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.STRICT)
public class ForwardingGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Each override calls this without a null check, so setDelegate must never be given null.
     */
    private GestureDetector.SimpleOnGestureListener mDelegate;

    public ForwardingGestureListener() {
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener();
        this.mDelegate = simpleOnGestureListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        return this.mDelegate.onDoubleTap(ev);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
        return this.mDelegate.onDoubleTapEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        return this.mDelegate.onDown(ev);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.mDelegate.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent ev) {
        this.mDelegate.onLongPress(ev);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return this.mDelegate.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent ev) {
        this.mDelegate.onShowPress(ev);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        return this.mDelegate.onSingleTapConfirmed(ev);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        return this.mDelegate.onSingleTapUp(ev);
    }

    /**
     * Only events dispatched after this call reach the new delegate; earlier ones are not
     * replayed.
     */
    public void setDelegate(GestureDetector.SimpleOnGestureListener delegate) {
        this.mDelegate = delegate;
    }
}
