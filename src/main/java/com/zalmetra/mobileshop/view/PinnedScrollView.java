/*
 * Stacks two children vertically and scrolls its own content, so the first child slides up until
 * only topPadding pixels of it remain and the second child fills the view. Measurement gives the
 * second child the parent height minus topPadding and makes this view that plus the first child's
 * height. dispatchTouchEvent decides for each move whether a vertical drag moves this view through
 * scrollByDelta or goes to the children, with canScroll as the gate. A fast enough release starts
 * a Scroller fling that computeScroll replays frame by frame through the same clamped
 * scrollByDelta. A child calling requestDisallowInterceptTouchEvent(true) hands moves to the
 * children until the next DOWN.
 */
package com.zalmetra.mobileshop.view;

import android.arch.lifecycle.ViewEventListener;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 固定顶部的两层 ScrollView，
 * 第一个子 View 需要固定在顶部
 * 第二个子 View 可以跟随滚动
 */
@Deprecated
public class PinnedScrollView extends LinearLayout {

    /**
     * Drives flings; its Y position is unbounded and is clamped to the scroll range only when
     * applied in computeScroll.
     */
    private Scroller scroller;

    /**
     * Id of the pointer whose Y drives the scroll; -1 when no drag pointer is tracked.
     */
    private int activePointerId = -1;
    /**
     * True while this view, rather than its children, owns the vertical movement of the current
     * gesture.
     */
    private boolean isBeingDragged = false;
    /**
     * Obtained at the start of each dispatch and recycled when a drag ends or a child disallows
     * interception, so it can be null between those points.
     */
    private VelocityTracker velocityTracker;
    private int lastMotionX;
    /**
     * lastMotionX is set only on DOWN, and lastMotionY only on DOWN, pointer changes and while
     * dragging, so before a drag starts dX and dY measure total travel from the DOWN point.
     */
    private int lastMotionY;

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Pixels of the first child that stay visible at full scroll; subtracted from both the second
     * child's height and the scroll range.
     */
    private int topPadding = 0;

    public PinnedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        init();
    }

    public PinnedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        scroller = new Scroller(getContext());
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setTopPadding(int paddingTop) {
        topPadding = paddingTop;
        // A new layout pass is needed because topPadding enters measurement of the second child.
        requestLayout();
    }

    public void setOnScrollListener(ViewEventListener listener) {
    }

    /**
     * Implemented by the second child to claim downward finger movement: while isScrollable()
     * returns true, canScroll refuses positive deltas and those moves go to the children.
     */
    public static interface ScrollChild {
        boolean isScrollable();
    }

    /**
     * Uses both children without a null check. With an exact height of 1000, topPadding 100 and a
     * MATCH_PARENT second child, the second child is measured at 900 and this view at 900 plus the
     * first child's height; a 300-pixel first child gives 1200 and a scroll range of 200, at which
     * the second child's top sits 100 pixels below this view's top.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child1 = getChildAt(0);
        View child2 = getChildAt(1);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //第一个子View用左移一位后的高度MeasureSpec测量
        measureChild(child1, widthMeasureSpec, heightMeasureSpec << 1);


        LayoutParams lp2 = (LayoutParams) child2.getLayoutParams();
        final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp2.width);
        //这里传什么MeasureSpec就是什么，是什么模式传什么模式
        final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, topPadding, lp2.height);
        child2.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(childHeightMeasureSpec) + child1.getMeasuredHeight());
    }

    /**
     * Same treatment as onMeasure for the second child, but the first child gets the parent's
     * height spec unchanged.
     */
    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        View child1 = getChildAt(0);
        View child2 = getChildAt(1);
        super.measureChild(child1, widthMeasureSpec, heightMeasureSpec);
        measureSecondChild(child2, widthMeasureSpec, heightMeasureSpec);
    }

    private void measureSecondChild(View child2, int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp2 = (LayoutParams) child2.getLayoutParams();
        child2.measure(
                getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp2.width),
                getChildMeasureSpec(heightMeasureSpec, topPadding, lp2.height)
        );
    }


    /**
     * LinearLayout's vertical stacking is kept; scrolling is applied on top of it through
     * scrollTo.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Returns true for every event except a DOWN with no children and the pass-through moves, so
     * what the children see is chosen here rather than in onInterceptTouchEvent. A copy of each
     * event is fed to the velocity tracker after the switch for fling speed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        initVelocityTracker();
        MotionEvent vtev = MotionEvent.obtain(ev);

        final int action = ev.getActionMasked();

        vtev.offsetLocation(0, 0);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (getChildCount() == 0) {
                    // Returning false on DOWN means no further events of this gesture arrive.
                    return false;
                }
                // A touch during a running fling asks the parent not to intercept this gesture.
                isBeingDragged = !scroller.isFinished();
                if (isBeingDragged) {
                    final ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }


                isBeingDragged = false;
                //如果手指放下时，动画还没有结束，将动画移至最终位置
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // Remember where the motion event started
                lastMotionX = (int) ev.getX();
                lastMotionY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);

                //一切初始化完成后将手指down事件交给super处理，
                disallowIntercept = false;
                // Children always see DOWN, so they can later take the gesture or receive the
                // CANCEL sent when a drag starts.
                super.dispatchTouchEvent(ev);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // A child asked to keep the gesture after this DOWN, so moves pass straight
                // through.
                if (disallowIntercept) {
                    return super.dispatchTouchEvent(ev);
                }
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    Log.e("PinnedScrollView", "Invalid pointerId=" + activePointerId + " in onTouchEvent");
                    break;
                }
                final int y = (int) ev.getY(activePointerIndex);
                final int x = (int) ev.getX(activePointerIndex);
                int dY = y - lastMotionY;
                int dX = x - lastMotionX;
                new StringBuilder("onTouch move").append("deltaY=").append(dY)
                        .append("  deltaX =").append(dX)
                        .append("  mIsBeingDragged=").append(isBeingDragged);
                // A drag starts only when vertical travel since DOWN exceeds touchSlop and exceeds
                // horizontal travel.
                if (!isBeingDragged && Math.abs(dY) > touchSlop && Math.abs(dY) > Math.abs(dX)) {
                    final ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    isBeingDragged = true;//beginDrag
                    // Removes the slop so content does not jump: with touchSlop 16 and dY 30 the
                    // first scroll step is 14; with dY -30 it is -14.
                    if (dY > 0) {
                        dY -= touchSlop;
                    } else {
                        dY += touchSlop;
                    }
                    // Children that received DOWN are told the gesture now belongs to this view,
                    // unless the move is left to them below.
                    if (canScroll(dY)) {
                        final MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                }

                //真正在drag中
                if (isBeingDragged) {
                    // Updating only here turns later dY values into per-event increments once
                    // dragging.
                    lastMotionY = y;

                    final int oldY = getScrollY();
                    final int range = getScrollRange();
                    // At an edge with the move pointing past it, the drag ends and this event and
                    // later ones go to the children.
                    if (!canScroll(dY)) {
                        velocityTracker.clear();
                        //手指滑动距离不足以滚动的时候，这个时候应该将后续事件交给子View自己处理
                        isBeingDragged = false;
                        return super.dispatchTouchEvent(ev);
                    }
                    scrollByDelta(dY);
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            }

            break;
            case MotionEvent.ACTION_UP: {
                if (isBeingDragged) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second, capped at maxFlingVelocity, and negated
                    // for fling because a finger moving down means scrolling toward the top.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);

                    if (getChildCount() > 0) {
                        if ((Math.abs(initialVelocity) > minFlingVelocity)) {
                            fling(-initialVelocity);
                        }
                    }

                    activePointerId = -1;
                    // Recycles the tracker, so the addMovement below is skipped for this UP.
                    endDrag();

                } else {
                    super.dispatchTouchEvent(ev);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                if (isBeingDragged && getChildCount() > 0) {
                    activePointerId = -1;
                    endDrag();
                } else {
                    super.dispatchTouchEvent(ev);
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A newly added finger becomes the drag pointer, and resetting lastMotionY to its
                // Y keeps the next delta from jumping; pointer events are not passed to children.
                final int index = ev.getActionIndex();
                lastMotionY = (int) ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // lastMotionY is re-read from whichever pointer is now active so the next delta
                // starts from that finger.
                lastMotionY = (int) ev.getY(ev.findPointerIndex(activePointerId));
                break;
            default:
                break;
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        return true;
    }

    /**
     * Positive y (finger moving down) lowers scrollY, clamped to 0..getScrollRange(): from 50 with
     * y 80 the target -30 becomes 0; from 180 with y -40 and a range of 200 the target 220 becomes
     * 200. Already at 0, a move that would stay at or below 0 does nothing.
     */
    private void scrollByDelta(int y) {
        int oldScrollY = getScrollY();
        int newScrollY = oldScrollY - y;
        if (newScrollY <= 0) {
            if (oldScrollY == 0) {
                return;
            }
            newScrollY = 0;
        }
        final int scrollRange = getScrollRange();
        if (newScrollY > scrollRange) {
            newScrollY = scrollRange;
        }
        scrollTo(0, newScrollY);
    }

    /**
     * Called by overScrollBy() to instruct the view that it needs to redraw
     * itself due to a change in its overscroll amount in response to a scroll or
     * fling gesture.
     *
     * @param scrollX        New X overscroll value in pixels
     * @param scrollY        New Y overscroll value in pixels
     * @param clampedX       True if scrollX was clamped to an overscroll boundary
     * @param clampedY       True if scrollY was clamped to an overscroll boundary
     * @see #overScrollBy(int, int, int, int, int, int, int,
     * int, boolean)
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        // The given offsets are applied only when no Scroller animation is running; during a fling
        // the position is set by computeScroll.
        if (!scroller.isFinished()) {
            final int oldY = getScrollY();
        } else {
            super.scrollTo(scrollX, scrollY);
        }

        awakenScrollBars();
    }


    /**
     * Distance the first child can move up before only topPadding of it remains; 0 without
     * children. Based on the laid-out height, not the measured one.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child1 = getChildAt(0);
            scrollRange = child1.getHeight() - topPadding;
        }
        return scrollRange;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // Pointer index comes from the action bits. If the lifted pointer was the active one,
        // index 0 hands off to index 1 and any other to index 0, and the tracker is cleared so
        // fling speed is not mixed across fingers.
        final int pointerIndex = (ev.getAction() &
                MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * Fling the scroll view
     *
     * @param velocityY The initial velocity in the Y direction. Positive
     *                  numbers mean that the finger/curor is moving down the screen,
     *                  which means we want to scroll towards the top.
     */
    private void fling(int velocityY) {
        if (getChildCount() > 0) {
            // Y limits are unbounded here; clamping to the scroll range happens frame by frame in
            // computeScroll through scrollByDelta.
            scroller.fling(0, getScrollY(), 0, velocityY, 0, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE);

            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Passing oldY - y makes scrollByDelta target y itself and then clamp it: at 100 with the
        // Scroller at 260 and a range of 200, the delta is -160, the target 260 and the applied
        // position 200.
        if (scroller.computeScrollOffset()) {
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();

            new StringBuilder("computeScroll").append("  oldY=").append(oldY)
                    .append("  y=").append(y);

            if (oldY != y) {
                final int range = getScrollRange();
                getOverScrollMode();
                scrollByDelta(oldY - y);
            }
        }
    }

    /**
     * Ends the drag and releases the tracker; the next dispatch obtains a fresh one.
     */
    private void endDrag() {
        isBeingDragged = false;
        recycleVelocityTracker();
    }

    /**
     * Last value children passed to requestDisallowInterceptTouchEvent; reset to false on each
     * DOWN.
     */
    private boolean disallowIntercept = false;

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Velocity gathered so far is dropped once a child takes over.
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    /**
     * 包含第二个子View是ScrollChild，并且ScrollChild is Scrollable。在上滑的时候直接将事件抛给第2个子View去处理
     */
    private boolean canScroll(int deltaY) {
        // Downward moves go to a scrollable second child whatever the scroll position.
        if (deltaY > 0 && isSecondChildScrollable()) {
            return false;
        }

        // With height 200: at scrollY 80 any move scrolls; at 0 only an upward finger (deltaY
        // below 0) scrolls; at 200 only a downward finger does, since 200 - deltaY must be under
        // 200. A negative scrollY falls through to false.
        final int child1Height = getChildAt(0).getHeight();
        final int height = child1Height - topPadding;
        final int currentY = getScrollY();
        new StringBuilder("canScroll mScrollY=").append(currentY)
                .append("  deltaY=").append(deltaY);
        if (currentY > 0 && currentY < height) {//还在内部狂滑,不传递
            return true;
        } else if (currentY == 0) {
            return currentY - deltaY > 0;
        } else if (currentY >= height) {
            return currentY - deltaY < height;
        }
        return false;
    }

    private boolean isSecondChildScrollable() {
        View child = getChildAt(1);
        // True only when the second child implements ScrollChild and reports itself scrollable.
        return child instanceof ScrollChild && ((ScrollChild) child).isScrollable();
    }

    /**
     * Scrollbar size and position follow the same range and offset the drag code uses.
     */
    @Override
    public int computeVerticalScrollRange() {
        return getScrollRange();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getScrollY();
    }

}
