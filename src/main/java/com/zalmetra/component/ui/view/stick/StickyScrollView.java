/*
 * Lays out a header and a bottom scrollable child in a vertical LinearLayout, and scrolls the
 * header away until only stickyHeight pixels of it remain. Drags, its own flings and nested-scroll
 * events from descendants all go through scrollByDelta, which moves either this layout (clamped by
 * scrollTo) or the bottom child. The bottom child must implement ScrollListener so that flings and
 * scrolls can be handed to it once the header is fully collapsed. This view also acts as a
 * nested-scrolling child, forwarding leftover scroll and pre-fling to its own ancestors.
 */
package com.zalmetra.component.ui.view.stick;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

import stickyscroll.ScrollListener;

public class StickyScrollView extends LinearLayout implements NestedScrollingChild, NestedScrollingParent {

    /**
     * Callbacks default to doing nothing. Subclasses override only what they need.
     */
    public static abstract class OnScrollListener {

        public void onScrolled(StickyScrollView sv, int dy) {
        }

    }

    /**
     * Drives a fling frame by frame with the shared Scroller, splitting each frame's movement
     * between the header and the bottom child according to the fling direction.
     */
    private class FlingRunnable implements Runnable {
        private int flingDirection;
        private int lastFlingY;

        /**
         * The sign of velocityY follows touch velocity, where positive means the finger moves down
         * and content moves toward the top. The Scroller starts at 0 with an unbounded range, so
         * run uses only the per-frame change in its Y value.
         */
        public void startFling(int velocityY) {
            this.flingDirection = velocityY > 0 ? 1 : -1;
            this.lastFlingY = 0;
            scroller.fling(0, 0, 0, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            // Removing first keeps at most one copy of this runnable queued.
            StickyScrollView.this.removeCallbacks(this);
            ViewCompat.postOnAnimation(StickyScrollView.this, this);
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                // For a positive velocity, currY grows, for example 0 to 30, so dy becomes -30 and
                // the content scrolls toward the top.
                int dy = lastFlingY - currY;
                lastFlingY = currY;
                if (flingDirection < 0) {
                    if (isAtMaxScroll()) {
                        // Header fully collapsed: hand the remaining velocity to the bottom view
                        ((ScrollListener) bottomView).fling((int) scroller.getCurrVelocity());
                        scroller.forceFinished(true);
                        return;
                    } else {
                        scrollByDelta(dy);
                    }
                } else if (bottomView.canScrollVertically(-1)) {
                    bottomView.scrollBy(0, dy);
                } else {
                    scrollByDelta(dy);
                }
            }
            StickyScrollView.this.removeCallbacks(this);
            ViewCompat.postOnAnimation(StickyScrollView.this, this);
        }
    }

    private List<OnScrollListener> scrollListeners;
    private Scroller scroller;
    private View bottomView;
    private View topView;
    final FlingRunnable flingRunnable = new FlingRunnable();
    /**
     * Used as the offsetInWindow buffer when leftover nested scroll is forwarded to an ancestor.
     */
    private final int[] scrollConsumed = new int[2];
    private final NestedScrollingChildHelper childHelper;
    private final NestedScrollingParentHelper parentHelper;
    private int activePointerId = INVALID_POINTER;
    private VelocityTracker velocityTracker;
    private float lastMotionY;
    /**
     * The number of pixels of the header that stays visible once it is fully collapsed. It is read
     * from the first attribute of the StickyScrollView styleable and defaults to 0.
     */
    private int stickyHeight;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private boolean beingDragged;
    private int touchSlop;
    /**
     * Cached in onLayout and read by getMaxScrollY. It is 0 before the first layout, so the header
     * cannot scroll until then.
     */
    private int topViewHeight;
    private float initialDownX;
    private float initialDownY;

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        childHelper = new NestedScrollingChildHelper(this);
        parentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StickyScrollView);
        this.stickyHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    /**
     * scrollTo clamps scrollY to the maximum, so in practice this means the header is fully
     * collapsed.
     */
    private boolean isAtMaxScroll() {
        return getScrollY() >= getMaxScrollY();
    }

    private static final int INVALID_POINTER = -1;

    /**
     * If the active pointer lifts, tracking moves to the other pointer, at index 0 or 1. Both
     * reference Y values are reset to it so the next move does not jump by the distance between
     * the fingers.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
            lastMotionY = initialDownY = ev.getY(newPointerIndex);
        }
    }

    // Scrolls the header first when moving down, the bottom view first when moving up.
    private boolean scrollByDelta(int deltaY) {
        // Returns true whenever deltaY is nonzero, even if clamping in scrollTo moved less than
        // requested. Positive deltaY moves content toward the bottom (the header collapses).
        // Negative deltaY moves it toward the top.
        int consumedDelta = 0;
        if (deltaY != 0) {
            int oldDeltaY = getScrollY();
            if (deltaY > 0) {
                if (!isAtMaxScroll()) {
                    scrollBy(0, deltaY);
                } else {
                    bottomView.scrollBy(0, deltaY);
                }
            } else if (bottomView.canScrollVertically(deltaY)) {
                bottomView.scrollBy(0, deltaY);
            } else if (oldDeltaY - deltaY <= 0) {
                scrollBy(0, deltaY);
                deltaY = oldDeltaY;
            } else {
                scrollBy(0, deltaY);
            }
            // After a move, onScrollChanged receives the same value for new and old positions. The
            // listeners get the current scrollY, an absolute offset rather than the delta, and are
            // called from the last one added to the first.
            oldDeltaY = getScrollY();
            onScrollChanged(getScrollX(), oldDeltaY, getScrollX(), oldDeltaY);
            if (this.scrollListeners != null) {
                for (int i = this.scrollListeners.size() - 1; i >= 0; i--) {
                    this.scrollListeners.get(i).onScrolled(this, oldDeltaY);
                }
            }
            consumedDelta = Math.abs(deltaY);
        }
        if (!awakenScrollBars()) {
            invalidate();
        }
        return consumedDelta != 0;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean canScrollUp = false;
        // Scrolling is possible in a direction if either the header can still move that way or the
        // bottom child can.
        boolean canScrollDown = direction > 0 && !isAtMaxScroll();
        if (direction < 0 && getScrollY() > 0) {
            canScrollUp = true;
        }
        if (canScrollDown || canScrollUp || this.bottomView.canScrollVertically(direction)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public void addScrollListener(OnScrollListener s) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        scrollListeners.add(s);
    }

    public int getMaxScrollY() {
        // For example, a header 600 high with a sticky height of 120 can scroll up by 480 pixels.
        // A sticky height at or above the header height gives 0.
        int maxScrollY = this.topViewHeight - this.stickyHeight;
        if (maxScrollY <= 0) {
            return 0;
        }
        return maxScrollY;
    }

    @Override
    public int getNestedScrollAxes() {
        Log.e("StickyNavLayout", "getNestedScrollAxes");
        return this.parentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a fling that is still reposting itself once the view leaves the window.
        removeCallbacks(this.flingRunnable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the header and child 1 the bottom view. The casts in FlingRunnable depend on
        // child 1 implementing ScrollListener, so any other type throws here during inflation.
        this.topView = getChildAt(0);
        View child = getChildAt(1);
        if (child instanceof ScrollListener) {
            this.bottomView = child;
            return;
        }
        throw new RuntimeException("StickScrollView child index 1 must implement StickScrollProvider !");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The raw values are MotionEvent action codes: 0 down, 2 move, 5 pointer down, 6 pointer
        // up, 1 up and 3 cancel.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case 0:
                this.activePointerId = ev.getPointerId(0);
                this.beingDragged = false;
                // A new touch stops any fling in progress, so the finger can catch the content.
                removeCallbacks(this.flingRunnable);
                this.scroller.abortAnimation();
                int pointerIndex = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                this.initialDownY = ev.getY(pointerIndex);
                this.initialDownX = ev.getX(pointerIndex);
                break;
            case 2:
                if (this.activePointerId == -1) {
                    Log.e("StickyNavLayout", "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                pointerIndex = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                float y = ev.getY(pointerIndex);
                float x = ev.getX(pointerIndex);
                float yDiff = Math.abs(y - this.initialDownY);
                float xDiff = Math.abs(x - this.initialDownX);
                // Intercepts only once movement is mostly vertical and past the touch slop. For
                // example, moving 20 vertically and 5 horizontally with a slop of 16 starts a
                // drag.
                if (Math.abs(yDiff) > Math.abs(xDiff) && yDiff > this.touchSlop && !this.beingDragged) {
                    this.lastMotionY = y;
                    this.beingDragged = true;
                }
                break;
            case 5:
                int index = ev.getActionIndex();
                this.activePointerId = ev.getPointerId(index);
                this.lastMotionY = ev.getY();
                break;
            case 6:
                onSecondaryPointerUp(ev);
                break;
            case 1:
            case 3:
                this.beingDragged = false;
                this.activePointerId = -1;
                break;
        }
        return this.beingDragged;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header height is taken after layout so the scroll limit follows the header's real
        // size.
        this.topViewHeight = this.topView.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View topChild = getChildAt(0);
        View bottomChild = getChildAt(1);
        // The header is measured AT_MOST the largest size a MeasureSpec can hold, so it takes its
        // natural height however tall the parent is.
        super.measureChild(topChild, widthMeasureSpec, MeasureSpec.makeMeasureSpec(1073741823, MeasureSpec.AT_MOST));
        LayoutParams lp = (LayoutParams) bottomChild.getLayoutParams();
        // stickyHeight is passed as padding, so a match-parent bottom child gets the parent height
        // minus the sticky strip. For example, 1000 minus 120 gives 880, so the strip and the
        // bottom child fill the view when the header is collapsed.
        int bottomHeightSpec = LinearLayout.getChildMeasureSpec(heightMeasureSpec, this.stickyHeight, lp.height);
        bottomChild.measure(LinearLayout.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width), bottomHeightSpec);
        setMeasuredDimension(widthMeasureSpec, topChild.getMeasuredHeight() + bottomHeightSpec);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.e("StickyNavLayout", "onNestedFling");
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // If an ancestor takes the pre-fling, the child is allowed to fling normally.
        if (this.childHelper.dispatchNestedPreFling(velocityX, velocityY)) {
            return false;
        }
        // Nested fling velocity is in scroll direction, the opposite sign to touch velocity, so it
        // is negated to match startFling. Returning true stops the child from flinging itself,
        // because FlingRunnable hands the velocity over when the header is collapsed.
        this.flingRunnable.startFling(-(int) velocityY);
        Log.e("StickyNavLayout", "onNestedPreFling velocityY=" + velocityY);
        return true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Nonzero axes mean onNestedScrollAccepted has run for the current nested scroll.
        if (this.parentHelper.getNestedScrollAxes() != 0) {
            Log.e("StickyNavLayout", "onNestedPreScroll");
            // A finger scroll coming from the child stops this view's own fling.
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
                this.scroller.forceFinished(true);
            }

            boolean canScrollDown = dy > 0 && !isAtMaxScroll();
            // The header takes the scroll first when moving down while not fully collapsed, or
            // when moving up while partly hidden and the child is already at its top.
            boolean canScrollUp = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);
            if (canScrollDown || canScrollUp) {
                scrollByDelta(dy);
                // The whole dy is reported as consumed even when scrollTo clamps part of it, so
                // the child does not scroll in the same frame.
                consumed[1] = dy;
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.e("StickyNavLayout", "onNestedScroll dyConsumed=" + dyConsumed + "  dyUnconsumed=" + dyUnconsumed);
        // Once the header is collapsed, leftover scroll goes to this view's own nested-scroll
        // parent. Otherwise, it moves the header.
        if (isAtMaxScroll()) {
            this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, this.scrollConsumed);
        } else {
            scrollByDelta(dyUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.parentHelper.onNestedScrollAccepted(child, target, axes);
        Log.e("StickyNavLayout", "onNestedScrollAccepted");
        // 2 is the vertical scroll axis, so only vertical nesting is passed on to ancestors.
        startNestedScroll(axes & 2);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts a nested scroll only if it includes the vertical axis.
        boolean startNestedScroll = (nestedScrollAxes & 2) != 0;
        Log.e("StickyNavLayout", "onStartNestedScroll:" + startNestedScroll);
        return startNestedScroll;
    }

    @Override
    public void onStopNestedScroll(View target) {
        Log.e("StickyNavLayout", "onStopNestedScroll");
        this.parentHelper.onStopNestedScroll(target);
        stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        // Each event is recorded before the enabled check, so velocity stays complete for the up
        // event.
        this.velocityTracker.addMovement(ev);
        int action = MotionEventCompat.getActionMasked(ev);
        if (!isNestedScrollingEnabled()) {
            return false;
        }
        switch (action) {
            case 0:
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.beingDragged = false;
                this.activePointerId = ev.getPointerId(0);
                // The pointer id is used directly as an index when it is below the pointer count.
                // Otherwise, the primary pointer's coordinates are used.
                if (this.activePointerId < ev.getPointerCount()) {
                    this.initialDownX = ev.getX(this.activePointerId);
                    this.lastMotionY = ev.getY(this.activePointerId);
                    this.initialDownY = this.lastMotionY;
                } else {
                    this.initialDownX = ev.getX();
                    this.initialDownY = ev.getY();
                }
                return true;
            case 1:
                this.beingDragged = false;
                // Velocity is in pixels per second and capped at the maximum fling velocity. Only
                // speeds above the minimum start a fling.
                this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                int initialVelocity = (int) this.velocityTracker.getYVelocity();
                if (Math.abs(initialVelocity) > this.minFlingVelocity) {
                    this.flingRunnable.startFling(initialVelocity);
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case 2:
                if (this.activePointerId != -1) {
                    int activePointerIndex = ev.findPointerIndex(this.activePointerId);
                    if (activePointerIndex < 0) {
                        return false;
                    }
                    float y = ev.getY(activePointerIndex);
                    float downYDiff = Math.abs(y - this.initialDownY);
                    if (!this.beingDragged && downYDiff > this.touchSlop
                            && downYDiff > Math.abs(ev.getX(activePointerIndex) - this.initialDownX)) {
                        this.lastMotionY = y;
                        this.beingDragged = true;
                    }
                    // A finger moving up gives a positive difference. For example, moving from 500
                    // to 470 gives 30, which collapses the header by 30.
                    float yDiff = this.lastMotionY - y;
                    // Content moves only once beingDragged is set, here or in
                    // onInterceptTouchEvent.
                    if (this.beingDragged) {
                        scrollByDelta((int) yDiff);
                    }
                    this.lastMotionY = y;
                    break;
                }
                Log.e("StickyNavLayout", "Got ACTION_MOVE event but don't have an active pointer id.");
                return false;
            case 3:
                this.beingDragged = false;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                    break;
                }
                break;
            case 5:
                // A new finger becomes the active pointer, and its Y becomes the reference for the
                // next move.
                int index = ev.getActionIndex();
                this.activePointerId = ev.getPointerId(index);
                this.lastMotionY = ev.getY(index);
                break;
            case 6:
                onSecondaryPointerUp(ev);
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll of this layout ends here, so scrollY always stays within 0 and
        // getMaxScrollY. For example, with a maximum of 480, scrollY 470 plus 30 is clamped to
        // 480.
        if (y < 0) {
            y = 0;
        }
        int maxY = getMaxScrollY();
        if (y > maxY) {
            y = maxY;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * The new value applies to getMaxScrollY at once, and to the bottom child's height at the next
     * measure pass.
     */
    public void setStickyHeight(int height) {
        this.stickyHeight = height;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
    }
}
