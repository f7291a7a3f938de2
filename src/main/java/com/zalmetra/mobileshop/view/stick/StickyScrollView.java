/*
 * A vertical LinearLayout whose first child is a header that scrolls away until only stickyHeight
 * pixels of it remain, after which scrolling goes to the second child, which must be Flingable.
 * Touch drags, nested scrolls from descendants and flings all end in scrollDelta, which calls
 * applyScroll to decide whether this view or the content moves and then notifies listeners. The
 * view's own scrollY is clamped by scrollTo to the range 0 to headerHeight minus stickyHeight, and
 * headerHeight is only known after layout. FlingRunnable drives a Scroller on each animation frame
 * and hands the remaining speed to the content once the header is collapsed. As a nested scrolling
 * parent it consumes the deltas the header can absorb and forwards the rest upward through its own
 * child helper.
 */
package com.zalmetra.mobileshop.view.stick;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

public class StickyScrollView extends LinearLayout implements NestedScrollingChild, NestedScrollingParent {
    /**
     * childHelper carries this view's role as a nested scrolling child toward its own ancestors,
     * while parentHelper tracks the axes accepted from descendants.
     */
    private final NestedScrollingChildHelper childHelper;
    private final NestedScrollingParentHelper parentHelper;
    private FlingRunnable flinger;
    /**
     * Y of the previous touch event for the active pointer; move deltas are measured from it.
     */
    private float lastY;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private Scroller scroller;
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * Id of the pointer whose movement drives scrolling; -1 means no gesture is in progress.
     */
    private int activePointerId;
    private boolean isDragging;
    private View headerView;
    private View contentView;
    /**
     * Cached in onLayout and zero until the first layout, which also keeps getMaxScrollY at zero
     * until then.
     */
    private int headerHeight;
    private List<ScrollCallback> scrollListeners;
    /**
     * Pixels of the header left visible once it is collapsed, read from the first attribute of the
     * StickyScrollView styleable and defaulting to 0.
     */
    private int stickyHeight;
    /**
     * Reused as the offset buffer when unconsumed nested scroll is passed upward.
     */
    private final int[] scrollConsumed;

    public StickyScrollView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        scrollConsumed = new int[2];
        flinger = new FlingRunnable();
        activePointerId = -1;
        setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        childHelper = new NestedScrollingChildHelper(this);
        parentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeset, R.styleable.StickyScrollView);
        stickyHeight = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending fling frame so the runnable does not keep posting itself to a
        // detached view.
        flinger.cancel();
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Takes the gesture from children only once checkIsDragingMove has seen a mainly vertical move
     * beyond the touch slop; the value returned is isDragging at the end, whichever case ran.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        boolean flag = false;
        switch (MotionEventCompat.getActionMasked(motionevent)) {
            default:
                break;
            // ACTION_MOVE: without a tracked pointer, or if that pointer is missing from the
            // event, the gesture is not intercepted.
            case 2: // '\002'
                if (activePointerId == -1) {
                    Log.e("StickyNavLayout", "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                int i = motionevent.findPointerIndex(activePointerId);
                if (i >= 0)
                    flag = checkIsDragingMove(motionevent, i);
                else
                    return false;
                break;
            // ACTION_DOWN: a new gesture halts any running fling and records the start point used
            // for the slop test.
            case 0: // '\0'
                activePointerId = motionevent.getPointerId(0);
                isDragging = false;
                flinger.stop();
                int j = motionevent.findPointerIndex(activePointerId);
                if (j >= 0) {
                    downX = motionevent.getX(j);
                    downY = motionevent.getY(j);
                } else {
                    return false;
                }
                break;
            case 1: // '\001'
            case 3: // '\003'
                isDragging = false;
                activePointerId = -1;
                break;
            // ACTION_POINTER_UP moves tracking to a finger that is still down.
            case 6: // '\006'
                onSecondaryPointerUp(motionevent);
                break;
            // ACTION_POINTER_DOWN makes the newly placed finger the active one.
            case 5: // '\005'
                activePointerId = motionevent.getPointerId(motionevent.getActionIndex());
                lastY = motionevent.getY();
                break;
        }
        flag = isDragging;
        return flag;
    }

    /**
     * Starts dragging when the vertical distance from the down point exceeds both the horizontal
     * distance and touchSlop; with touchSlop 16, a move of 20 down and 5 across starts a drag,
     * while 20 down and 30 across does not. lastY is reset to the current Y so the first scroll
     * delta starts here rather than at the down point.
     */
    private boolean checkIsDragingMove(MotionEvent motionevent, int i) {
        float f = motionevent.getY(i);
        float f1 = motionevent.getX(i);
        float f2 = Math.abs(f - downY);
        float f3 = Math.abs(f1 - downX);
        if (Math.abs(f2) > Math.abs(f3) && f2 > (float) touchSlop && !isDragging) {
            lastY = f;
            isDragging = true;
        }
        return isDragging;
    }

    /**
     * When the lifted finger is the active one, tracking moves to index 1 if index 0 lifted,
     * otherwise to index 0, and downY and lastY jump to that pointer's Y so the next delta does
     * not include the gap between fingers.
     */
    private void onSecondaryPointerUp(MotionEvent motionevent) {
        int i = motionevent.getActionIndex();
        if (motionevent.getPointerId(i) == activePointerId) {
            boolean flag;
            if (i == 0)
                flag = true;
            else
                flag = false;
            int j;
            if (flag)
                j = 1;
            else
                j = 0;
            activePointerId = motionevent.getPointerId(j);
            downY = lastY = motionevent.getY(j);
        }
    }

    public void requestDisallowInterceptTouchEvent(boolean flag) {
        super.requestDisallowInterceptTouchEvent(flag);
    }

    /**
     * Every event is fed to the velocity tracker before the nested-scrolling check; with nested
     * scrolling disabled the event is refused, otherwise true is returned so the rest of the
     * gesture keeps coming here.
     */
    public boolean onTouchEvent(MotionEvent motionevent) {
        ensureVelocityTracker();
        velocityTracker.addMovement(motionevent);
        int i = MotionEventCompat.getActionMasked(motionevent);
        if (!isNestedScrollingEnabled())
            return false;
        switch (i) {
            default:
                break;

            case 0: // '\0'
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                isDragging = false;
                activePointerId = motionevent.getPointerId(0);
                // The pointer id taken from index 0 is used directly as an index here, guarded by
                // the pointer count.
                if (activePointerId < motionevent.getPointerCount()) {
                    downX = motionevent.getX(activePointerId);
                    downY = motionevent.getY(activePointerId);
                    lastY = motionevent.getY(activePointerId);
                } else {
                    downX = motionevent.getX();
                    downY = motionevent.getY();
                }
                break;

            case 2: // '\002'
                if (activePointerId == -1) {
                    Log.e("StickyNavLayout", "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                int j = motionevent.findPointerIndex(activePointerId);
                if (j >= 0) {
                    checkIsDragingMove(motionevent, j);
                    float f = motionevent.getY(j);
                    // Positive when the finger moves up, which scrolls forward; lastY 500 and Y
                    // 480 give a delta of 20. lastY is updated even before dragging starts, so a
                    // drag begins from the latest position.
                    float f1 = lastY - f;
                    if (isDragging && scrollDelta((int) f1))
                        ;
                    lastY = f;
                    break;
                } else {
                    return false;
                }

            case 3: // '\003'
                isDragging = false;
                releaseVelocityTracker();
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                break;

            case 1: // '\001'
                isDragging = false;
                // Velocity in pixels per second, capped at maxFlingVelocity; a speed at or below
                // minFlingVelocity ends the gesture without a fling.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int k = (int) velocityTracker.getYVelocity();
                if (Math.abs(k) > minFlingVelocity)
                    flinger.fling(k);
                releaseVelocityTracker();
                break;

            case 6: // '\006'
                onSecondaryPointerUp(motionevent);
                break;

            case 5: // '\005'
                int l = motionevent.getActionIndex();
                activePointerId = motionevent.getPointerId(l);
                lastY = motionevent.getY(l);
                break;
        }
        return true;
    }

    /**
     * Fixes the child roles: index 0 is the header and index 1 the content, which must implement
     * Flingable because the fling runnable casts it to that type.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = getChildAt(0);
        View view = getChildAt(1);
        if (!(view instanceof Flingable))
            throw new RuntimeException("StickScrollView child index 1 must implement StickScrollProvider !");
        contentView = view;
    }

    protected void onMeasure(int i, int j) {
        View view = getChildAt(0);
        View view1 = getChildAt(1);
        // The header is measured AT_MOST with the largest size a measure spec can hold, so it
        // takes its own height regardless of the parent's.
        super.measureChild(view, i, android.view.View.MeasureSpec.makeMeasureSpec(0x3fffffff, 0x80000000));
        android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) view1.getLayoutParams();
        int k = getChildMeasureSpec(i, getPaddingLeft() + getPaddingRight(), layoutparams.width);
        // stickyHeight is passed as used space, so a match_parent content gets the parent height
        // minus stickyHeight and fills the area below the sticky strip once the header is
        // collapsed.
        int l = getChildMeasureSpec(j, stickyHeight, layoutparams.height);
        view1.measure(k, l);
        setMeasuredDimension(i, l + view.getMeasuredHeight());
    }

    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        super.onLayout(flag, i, j, k, l);
        headerHeight = headerView.getHeight();
    }

    /**
     * Scrolling forward is possible while the header is not collapsed, and backward while this
     * view is scrolled at all; otherwise the content decides.
     */
    public boolean canScrollVertically(int i) {
        boolean flag = false;
        boolean flag1;
        if (i > 0 && !isHeaderCollapsed())
            flag1 = true;
        else
            flag1 = false;
        if (i < 0 && getScrollY() > 0)
            flag = true;
        if (flag1 || flag || contentView.canScrollVertically(i))
            return true;
        else
            return false;
    }

    /**
     * Clamps to 0..getMaxScrollY and skips the call when Y is unchanged; with a maximum of 200,
     * scrollTo(0, 250) lands at 200 and scrollTo(0, -10) at 0. scrollBy also passes through here.
     */
    public void scrollTo(int i, int j) {
        if (j < 0)
            j = 0;
        int k = getMaxScrollY();
        if (j > k)
            j = k;
        if (j != getScrollY())
            super.scrollTo(i, j);
    }

    /**
     * Only stored; it takes effect on the next measure and in the next scroll-range check.
     */
    public void setStickyHeight(int i) {
        stickyHeight = i;
    }

    /**
     * headerHeight 300 and stickyHeight 100 give 200; a sticky height at or above the header
     * height gives 0, so the header never scrolls.
     */
    public int getMaxScrollY() {
        int i = headerHeight - stickyHeight;
        if (i <= 0)
            i = 0;
        return i;
    }

    /**
     * The list is created lazily; a callback added twice is also called twice.
     */
    public final void addScrollListener(ScrollCallback scrollcallback) {
        if (scrollListeners == null)
            scrollListeners = new ArrayList<>();
        scrollListeners.add(scrollcallback);
    }

    /**
     * A zero delta skips applyScroll but still refreshes the scrollbars or redraws; any nonzero
     * delta returns true.
     */
    private boolean scrollDelta(int i) {
        boolean flag = false;
        int j = 0;
        if (i != 0)
            j = applyScroll(i);
        if (!awakenScrollBars())
            invalidate();
        if (j != 0)
            flag = true;
        return flag;
    }

    /**
     * onScrollChanged receives the same old and new position, and listeners run from last added to
     * first, each given the current scrollY.
     */
    private void notifyScrollChanged(int i) {
        int j = getScrollX();
        int k = getScrollY();
        onScrollChanged(j, k, j, k);
        if (scrollListeners != null) {
            int l = -1 + scrollListeners.size();
            while (l >= 0) {
                scrollListeners.get(l).scrolled(this, i);
                l--;
            }
        }
    }

    /**
     * Forward deltas collapse the header first and go to the content only once it is collapsed;
     * backward deltas scroll the content while it can still scroll up, and only then expand the
     * header. Returns the size of the requested delta, not the distance actually moved after
     * clamping.
     */
    private int applyScroll(int i) {
        int j = getScrollY();
        if (i > 0) {
            // Scroll the header away first, then hand the rest to the content
            if (!isHeaderCollapsed())
                scrollBy(0, i);
            else
                contentView.scrollBy(0, i);
        } else if (contentView.canScrollVertically(i)) {
            contentView.scrollBy(0, i);
        } else {
            int k = j - i;
            int l;
            if (k > 0)
                l = i;
            else
                l = k + i;
            scrollBy(0, i);
            i = l;
        }
        notifyScrollChanged(getScrollY());
        return Math.abs(i);
    }

    /**
     * True once scrollY reaches the maximum; with a maximum of 0 it is always true.
     */
    private boolean isHeaderCollapsed() {
        return getScrollY() >= getMaxScrollY();
    }

    public void setNestedScrollingEnabled(boolean flag) {
        childHelper.setNestedScrollingEnabled(flag);
    }

    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int i) {
        return childHelper.startNestedScroll(i);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int i, int j, int k, int l, int offsetInWindow[]) {
        return childHelper.dispatchNestedScroll(i, j, k, l, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int i, int j, int consumed[], int offsetInWindow[]) {
        return childHelper.dispatchNestedPreScroll(i, j, consumed, offsetInWindow);
    }

    public boolean dispatchNestedFling(float f, float f1, boolean flag) {
        return childHelper.dispatchNestedFling(f, f1, flag);
    }

    public boolean dispatchNestedPreFling(float f, float f1) {
        return childHelper.dispatchNestedPreFling(f, f1);
    }


    /**
     * Accepts only nested scrolls that include the vertical axis (SCROLL_AXIS_VERTICAL, 2).
     */
    public boolean onStartNestedScroll(View view, View view1, int i) {
        boolean flag;
        if ((i & 2) != 0)
            flag = true;
        else
            flag = false;
        Log.e("StickyNavLayout", "onStartNestedScroll:" + flag);
        return flag;
    }

    /**
     * Also starts this view's own nested scroll on the vertical axis, so leftover deltas can
     * travel further up.
     */
    public void onNestedScrollAccepted(View view, View view1, int i) {
        parentHelper.onNestedScrollAccepted(view, view1, i);
        Log.e("StickyNavLayout", "onNestedScrollAccepted");
        startNestedScroll(i & 2);
    }

    @Override
    public void onStopNestedScroll(View view) {
        Log.e("StickyNavLayout", "onStopNestedScroll");
        parentHelper.onStopNestedScroll(view);
        stopNestedScroll();
    }

    /**
     * Leftover dy that the descendant did not use first moves the header; once the header is
     * collapsed it goes to this view's own nested parent instead.
     */
    @Override
    public void onNestedScroll(View view, int i, int j, int k, int l) {
        Log.e("StickyNavLayout", "onNestedScroll dyConsumed=" + j + "  dyUnconsumed=" + l);
        if (!isHeaderCollapsed())
            scrollDelta(l);
        else
            childHelper.dispatchNestedScroll(i, j, k, l, scrollConsumed);
    }

    /**
     * Runs before the descendant scrolls: any running scroller animation is stopped, then dy is
     * taken while the header can still collapse (dy > 0) or, for dy < 0, while this view is
     * scrolled and the descendant is already at its top. In those cases all of dy is reported
     * consumed, so the descendant does not move.
     */
    @Override
    public void onNestedPreScroll(View view, int i, int j, int consumed[]) {
        if (parentHelper.getNestedScrollAxes() == 0)
            return;
        Log.e("StickyNavLayout", "onNestedPreScroll");
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            scroller.forceFinished(true);
        }
        boolean flag = false;
        boolean flag1 = false;
        if (j > 0 && !isHeaderCollapsed())
            flag = true;
        if (j < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(view, -1))
            flag1 = true;
        if (flag || flag1) {
            scrollDelta(j);
            consumed[1] = j;
        }
    }

    /**
     * Post-scroll flings are never consumed here; flings are taken in onNestedPreFling instead.
     */
    public boolean onNestedFling(View view, float f, float f1, boolean flag) {
        Log.e("StickyNavLayout", "onNestedFling");
        return false;
    }

    /**
     * Unless an ancestor takes the fling, this view runs it and consumes it. The velocity is
     * negated because nested fling velocity is positive for forward scrolling, while FlingRunnable
     * expects the VelocityTracker sign, which is positive for a downward finger.
     */
    @Override
    public boolean onNestedPreFling(View view, float f, float f1) {
        boolean flag;
        if (!childHelper.dispatchNestedPreFling(f, f1)) {
            flinger.fling(-(int) f1);
            flag = true;
            Log.e("StickyNavLayout", "onNestedPreFling velocityY=" + f1);
        } else {
            flag = false;
        }
        return flag;
    }

    public int getNestedScrollAxes() {
        Log.e("StickyNavLayout", "getNestedScrollAxes");
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * Base class with an empty scrolled method, so subclasses override it only when needed; it
     * receives this view and its current scrollY.
     */
    public static abstract class ScrollCallback {
        public void scrolled(StickyScrollView stickyscrollview, int i) {
        }
    }


    /**
     * Turns Scroller position changes into per-frame scroll deltas; direction holds the sign of
     * the starting velocity and lastScrollY the previous scroller Y.
     */
    final class FlingRunnable implements Runnable {
        private StickyScrollView scrollView;
        private int direction;
        private int lastScrollY;

        public FlingRunnable() {
            scrollView = StickyScrollView.this;
        }

        /**
         * The delta is the previous minus the current scroller Y. A downward fling (direction > 0)
         * therefore gives negative deltas, which scroll the content back to its top and then
         * expand the header. An upward fling collapses the header and, once it is collapsed, hands
         * the scroller's current speed to the content and ends. scheduleNext runs after every
         * frame, finished or not, so the runnable stays posted until stop or cancel removes it.
         */
        public final void run() {
            if (scrollView.scroller.computeScrollOffset()) {
                int i = scrollView.scroller.getCurrY();
                int j = lastScrollY - i;
                lastScrollY = i;
                if (direction < 0) {
                    if (scrollView.isHeaderCollapsed()) {
                        // Header is fully collapsed: pass the remaining fling on to the content
                        Flingable flingable = (Flingable) scrollView.contentView;
                        int k = (int) scrollView.scroller.getCurrVelocity();
                        flingable.scrollCurrentPage(k);
                        scrollView.scroller.forceFinished(true);
                        return;
                    }
                    scrollView.scrollDelta(j);
                } else if (scrollView.contentView.canScrollVertically(-1))
                    scrollView.contentView.scrollBy(0, j);
                else
                    scrollView.scrollDelta(j);
            }
            scheduleNext();
        }

        private void scheduleNext() {
            // Removing first keeps at most one pending post of this runnable.
            scrollView.removeCallbacks(this);
            ViewCompat.postOnAnimation(scrollView, this);
        }

        /**
         * Starts from Y 0 with bounds of Integer.MIN_VALUE to MAX_VALUE, leaving clamping to
         * scrollTo and to the content.
         */
        public final void fling(int i) {
            int j;
            if (i > 0)
                j = 1;
            else
                j = -1;
            direction = j;
            lastScrollY = 0;
            scrollView.scroller.fling(0, 0, 0, i, 0x80000000, 0x7fffffff, 0x80000000, 0x7fffffff);
            scheduleNext();
        }

        /**
         * stop also aborts the scroller, while cancel only drops the pending frame.
         */
        public final void stop() {
            scrollView.removeCallbacks(this);
            scrollView.scroller.abortAnimation();
        }

        public final void cancel() {
            scrollView.removeCallbacks(this);
        }
    }
}
