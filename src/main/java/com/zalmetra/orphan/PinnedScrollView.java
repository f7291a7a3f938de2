/*
 * A vertical LinearLayout that treats child 0 as a header and child 1 as content, and scrolls
 * itself by up to the header's height minus topPadding so that the content ends up pinned below
 * that padding. dispatchTouchEvent sees every event before the children: a vertical drag past the
 * touch slop is claimed, the children get a cancel, and the distance is applied through
 * scrollContentBy, while other events go on to super. On release a fast drag starts a Scroller
 * fling, and computeScroll feeds it frame by frame back into scrollContentBy, so clamping and the
 * listener callback happen in one place. A content child that implements ScrollChecker can keep
 * downward finger moves for itself, and a child's requestDisallowInterceptTouchEvent makes later
 * MOVEs pass straight through until the next DOWN.
 */
package com.zalmetra.orphan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

@Deprecated
public class PinnedScrollView extends LinearLayout {
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    /**
     * Baseline of the active pointer from the last handled event; MOVE deltas are measured from
     * lastY, and lastX is only used for the horizontal-versus-vertical test.
     */
    private int lastX;
    private int lastY;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;
    /**
     * True once a MOVE has passed the slop and been accepted; while set, UP and CANCEL are
     * consumed here instead of going to the children.
     */
    private boolean isDragging = false;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Mirrors the last value a child passed to requestDisallowInterceptTouchEvent and is cleared
     * on each DOWN.
     */
    private boolean disallowIntercept = false;
    private ScrollListener scrollListener;
    /**
     * Height kept uncovered at the top; it shortens both the scroll range and the height given to
     * the content child.
     */
    private int topPadding = 0;

    /**
     * Implemented by the content child to report that it can still scroll, in which case downward
     * finger moves are left to it.
     */
    public interface ScrollChecker {
        public boolean canScroll();
    }

    public PinnedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinnedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(getContext());
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Takes a finger-style delta (positive moves content down) and clamps the result to 0..range;
     * e.g. scrollY 100, y -30, range 200 gives top 130 and a listener fraction of 0.65. At scrollY
     * 0 a move that would go to 0 or below returns early, so the listener is not called.
     */
    private void scrollContentBy(int y) {
        int currentStart = getScrollY();
        int top = currentStart - y;
        if (top <= 0) {
            if (currentStart != 0) {
                top = 0;
            } else {
                return;
            }
        }

        int range = getScrollRange();
        if (top > range) {
            top = range;
        }

        if (scrollListener != null) {
            scrollListener.onScroll((float) top / (float) range);
        }

        scrollTo(0, top);
    }

    /**
     * Header height minus topPadding, or 0 with no children; e.g. a 300 px header and 80 px
     * padding allow 220 px of scroll.
     */
    private int getScrollRange() {
        return getChildCount() > 0 ? getChildAt(0)
                .getHeight() - topPadding : 0;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The scroller yields an absolute position, which is turned back into a delta so
        // scrollContentBy applies the same clamping as a drag; the fling itself is unbounded.
        if (scroller.computeScrollOffset()) {
            int oldY = getScrollY();
            scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldY != y) {
                final int range = getScrollRange();
                final int overscrollMode = getOverScrollMode();

                int delta = oldY - y;
                scrollContentBy(delta);
            }
            // Schedules the next frame for as long as the scroller is still running.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public int computeVerticalScrollOffset() {
        // Scrollbars are fed the same offset and range that touch scrolling uses.
        return getScrollY();
    }

    @Override
    public int computeVerticalScrollRange() {
        return getScrollRange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The tracker is created lazily because UP, CANCEL and requestDisallowInterceptTouchEvent
        // recycle it and set it to null.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        final MotionEvent vtev = MotionEvent.obtain(event);
        int action = event.getActionMasked();
        int y = 0;
        vtev.offsetLocation(0, y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getChildCount() == 0) {
                    vtev.recycle();
                    return false;
                }
                // A DOWN during a running fling asks the parent to keep out; the fling is then
                // stopped so the touch halts the content where it is.
                isDragging = !scroller.isFinished();
                ViewParent parent = getParent();
                if (isDragging && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                isDragging = false;

                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastX = (int) event.getX();
                lastY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                disallowIntercept = false;

                // DOWN is forwarded to the children but the method still returns true, so this
                // view keeps receiving the rest of the gesture even if no child takes it.
                super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (disallowIntercept) {
                    vtev.recycle();
                    return super.dispatchTouchEvent(event);
                } else {
                    int activePointerIndex = event.findPointerIndex(activePointerId);
                    if (activePointerIndex == -1) {
                        Log.e("PinnedScrollView", "Invalid pointerId=" + activePointerId + " in onTouchEvent");
                    } else {
                        y = (int) event.getY(activePointerIndex);
                        int x = (int) event.getX(activePointerIndex);
                        int delta = y - lastY;
                        int xDiff = x - lastX;
                        boolean dragStarted = false;

                        // A drag starts only when vertical travel exceeds the slop and also
                        // exceeds horizontal travel; the slop is then subtracted so the content
                        // does not jump, e.g. slop 8 and a 20 px move down give a delta of 12.
                        if ((!isDragging) && Math.abs(delta) > touchSlop) {
                            if (Math.abs(delta) > Math.abs(xDiff)) {
                                parent = getParent();
                                if (parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(true);
                                }
                                isDragging = true;
                                dragStarted = true;
                                if (delta > 0) { //向下滑动
                                    delta -= touchSlop;
                                } else {
                                    delta += touchSlop;
                                }
                            }
                        }

                        if (!isDragging) {
                            vtev.recycle();
                            return super.dispatchTouchEvent(event);
                        }

                        // The baseline moves even when the step is refused below, so a refused
                        // move leaves no distance to be added to a later drag.
                        lastY = y;

                        int oldY = getScrollY();
                        int range = getScrollRange();

                        boolean can = false;
                        boolean contentScrolls = false;
                        // Only a downward finger move asks the content child, so upward moves are
                        // always weighed by the range test alone.
                        if (delta > 0) {
                            View contentView = getChildAt(1);
                            if (contentView instanceof ScrollChecker) {
                                contentScrolls = ((ScrollChecker) contentView).canScroll();
                            }
                        }

                        if (!contentScrolls) {
                            int maxScrollY = getChildAt(0).getHeight() - topPadding;
                            int currentScrollY = getScrollY();
                            // Accepted when scrollY is strictly inside (0, max), when it sits at 0
                            // and the move goes positive, or when it is at or past max and the
                            // move goes back below max; e.g. max 220, scrollY 220, delta 10 gives
                            // 210, which is accepted.
                            if (currentScrollY > 0 && currentScrollY < maxScrollY ||
                                    (currentScrollY == 0 ? (currentScrollY - delta > 0 ? true : false) : currentScrollY >= maxScrollY && currentScrollY - delta < maxScrollY ? true : false)) {
                                can = true;
                            } else {
                                can = false;
                            }
                        }

                        // Refusing drops the drag, so the next MOVE must pass the slop again and
                        // the gesture falls back to the children, unless this view already
                        // scrolled in it and cancelled them.
                        if (!can) {
                            velocityTracker.clear();
                            isDragging = false;
                            vtev.recycle();
                            return super.dispatchTouchEvent(event);
                        }

                        // Children that got DOWN are cancelled once this view takes the drag, so
                        // none stays pressed or fires a long-press.
                        if (dragStarted) {
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        scrollContentBy(delta);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A claimed gesture that is cancelled only resets the drag state; the children
                // already had their cancel when the drag started.
                if (isDragging && getChildCount() > 0) {
                    activePointerId = -1;
                    isDragging = false;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                } else {
                    super.dispatchTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    final VelocityTracker velocityT = velocityTracker;
                    // Velocity is in pixels per second, capped at the system maximum; it is
                    // negated because a finger moving down should lower scrollY.
                    velocityT.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityT.getYVelocity(activePointerId);

                    if ((getChildCount() > 0) && (Math.abs(initialVelocity) > minFlingVelocity)) {

                        int velocityY = -initialVelocity;

                        if (getChildCount() > 0) {
                            scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                            postInvalidateOnAnimation();
                        }
                    }
                    activePointerId = -1;
                    isDragging = false;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                } else {
                    super.dispatchTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The lifted pointer's index comes from the action bits; if it was the active one,
                // the other of the first two pointers takes over, and the tracker is cleared so
                // the switch is not read as speed.
                int index = (event.getAction() &
                        MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(index);
                if (pointerId == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    lastY = (int) event.getY(newIndex);
                    activePointerId =
                            event.getPointerId(newIndex);
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                    }
                }

                lastY = (int) event.getY(event.findPointerIndex(activePointerId));
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
                int index = event.getActionIndex();

                // A new finger becomes the active pointer and the baseline, so the next delta is
                // measured from where it landed.
                y = (int) event.getY(index);
                lastY = y;
                activePointerId = event.getPointerId(index);
                break;
        }


        // Events that end in a break are added here; paths that return early are not, so refused
        // and passed-through MOVEs leave no trace in the fling velocity.
        if (velocityTracker != null) {
            velocityTracker.addMovement(vtev);
        }

        vtev.recycle();

        return true;
    }

    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        View contentView = getChildAt(1);
        measureChild(header, widthMeasureSpec, heightMeasureSpec);

        LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, topPadding, lp.height);
        contentView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        View contentView = getChildAt(1);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // a doubled spec lets the header measure taller than this view
        measureChild(header, widthMeasureSpec, heightMeasureSpec * 2);

        LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, topPadding, lp.height);
        contentView.measure(childWidthMeasureSpec, childHeightMeasureSpec);

        // measure specs are passed as sizes; only their size bits are read back
        int width = widthMeasureSpec;
        int height = header.getMeasuredHeight() + childHeightMeasureSpec;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (!scroller.isFinished()) {
            getScrollY();
        } else {
            super.scrollTo(scrollX, scrollY);
        }
        awakenScrollBars();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When a child asks for the gesture, velocity gathered so far is dropped and the flag
        // makes later MOVEs go straight to super.
        if (disallowIntercept) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    public interface ScrollListener {
        void onScroll(float y);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        // The listener receives scrollY as a fraction of the scroll range each time
        // scrollContentBy moves the view.
        this.scrollListener = scrollListener;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        // Measurement depends on topPadding, so a new layout pass is required.
        requestLayout();
    }
}
