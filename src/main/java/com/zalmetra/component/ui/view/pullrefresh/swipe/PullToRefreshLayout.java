/*
 * Touches reach onInterceptTouchEvent or onTouchEvent, and a downward move past the touch slop
 * calls startDrag. Each drag move goes through setOffset, which moves both views and tells the
 * header. release and setRefreshing choose a target offset for animateOffsetTo, and
 * onAnimationFinished then moves state on. The state, offset and animator fields are shared by all
 * these paths. The header is called in the order onPrepare, then onPullDown or onMove, onRelease,
 * onRefresh, onComplete and onReset.
 */
package com.zalmetra.component.ui.view.pullrefresh.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Pull-down-to-refresh container of one content view and one header.
 * <p>
 * The content is moved down by the pull offset and the header sits right above it, so only the
 * header's bottom {@code offset} pixels show. A drag starts only when the scrollable view (the
 * content unless {@link #setScrollableView} names another) is at its top. Letting go at or past
 * the trigger offset moves the header to the refreshing height and starts the refresh; letting go
 * earlier moves it back. {@link #setRefreshing(boolean) setRefreshing(false)} ends a refresh.
 * <p>
 * States: IDLE → DRAGGING → (RELEASING → REFRESHING → RETURNING | RETURNING) → IDLE.
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * isRefreshing counts both RELEASING and REFRESHING as refreshing.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_DRAGGING = 1;
    static final int STATE_RELEASING = 2;
    static final int STATE_REFRESHING = 3;
    static final int STATE_RETURNING = 4;

    /** Finger distance is halved, so a 180px drag shows 90px of header. */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Used for every offset animation, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 250L;

    /** Layout params of the views added beside the content (FrameLayout's). */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private SwipeRefreshHeaderLayout headerView;
    private View contentView;
    private View scrollableView;
    private OnPullRefreshListener refreshListener;

    private boolean refreshEnabled = true;
    private int refreshingHeaderHeight;
    /** -1: the refreshing height is the trigger. */
    private int pullDownTriggerOffset = -1;

    private int state = STATE_IDLE;
    /**
     * The current pull in px. It is the content's translationY and the visible height of the
     * header.
     */
    private int offset;
    /**
     * Holds the running offset animation, or null. There is at most one, because each new
     * animation cancels the old one first.
     */
    private ValueAnimator animator;

    private final int touchSlop;
    private float downY;
    private float lastY;
    /**
     * -1 means no pointer is tracked.
     */
    private int activePointerId = -1;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 90dp is 270px at density 3.
        refreshingHeaderHeight = (int) (90 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnPullRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setRefreshHeaderView(SwipeRefreshHeaderLayout header) {
        // The same header is not removed and added again.
        if (headerView == header) {
            return;
        }
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // The header is added after the content, so it is drawn above it.
            addView(header, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            applyOffset();
        }
    }

    public void setRefreshContentView(View content) {
        if (contentView == content) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = content;
        if (content != null) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // content goes below the header in drawing order
            addView(content, 0, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Until the header is measured, its height reads 0; onLayout applies the offset again
            // once the height is known.
            applyOffset();
        }
    }

    /** The view whose scroll position decides whether a downward drag pulls the header. */
    public void setScrollableView(View view) {
        // null falls back to the content view.
        this.scrollableView = view;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setRefreshingHeaderHeight(int height) {
        this.refreshingHeaderHeight = height;
    }

    /**
     * A negative value means the trigger is the refreshing height.
     */
    public void setPullDownTriggerOffset(int triggerOffset) {
        this.pullDownTriggerOffset = triggerOffset;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING || state == STATE_RELEASING;
    }

    /**
     * true shows the header at the refreshing height and starts a refresh, as a pull would;
     * false ends a running refresh and moves the header back.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // A true while dragging or animating is ignored without any callback.
            if (state != STATE_IDLE || !refreshEnabled || headerView == null) {
                return;
            }
            prepareHeader();
            state = STATE_RELEASING;
            // When the animation ends, onAnimationFinished sets REFRESHING and calls the listener.
            animateOffsetTo(refreshingHeaderHeight, false);
        } else {
            // A false during RELEASING cancels the move to the refreshing height, so onRefresh is
            // never called for it.
            if (state != STATE_REFRESHING && state != STATE_RELEASING) {
                return;
            }
            if (headerView != null) {
                // The header hears onComplete before it starts going back.
                headerView.onComplete();
            }
            state = STATE_RETURNING;
            // isComplete is true, so each onMove during this return reports a completed refresh.
            animateOffsetTo(0, true);
        }
    }

    int getOffset() {
        return offset;
    }

    int getState() {
        return state;
    }

    private int triggerOffset() {
        // With the trigger at -1 and a height of 270, the trigger is 270. With the trigger at 150,
        // it is 150.
        return pullDownTriggerOffset >= 0 ? pullDownTriggerOffset : refreshingHeaderHeight;
    }

    private boolean canScrollUp() {
        View target = scrollableView != null ? scrollableView : contentView;
        // With no view to check, a drag is always allowed.
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || headerView == null || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downY = ev.getY();
                lastY = downY;
                return false;
            case MotionEvent.ACTION_MOVE: {
                // While a refresh runs or an animation moves, touches stay with the children.
                if (state != STATE_IDLE) {
                    return false;
                }
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                // Only downward travel from the DOWN point counts. With a slop of 24, going from y
                // 100 to 125 (a travel of 25) starts the drag.
                if (y - downY > touchSlop && !canScrollUp()) {
                    // lastY starts at the current y, so the slop distance is not added to the
                    // offset.
                    lastY = y;
                    startDrag();
                    // Returning true takes the rest of the gesture from the child, and later
                    // events go to onTouchEvent.
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_DRAGGING) {
            // a drag is taken over here too when no child consumed the DOWN
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && refreshEnabled && state == STATE_IDLE
                    && headerView != null && contentView != null) {
                activePointerId = ev.getPointerId(0);
                downY = ev.getY();
                lastY = downY;
                // Claiming the DOWN lets the later MOVE events arrive here.
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == STATE_IDLE && activePointerId != -1) {
                int index = ev.findPointerIndex(activePointerId);
                if (index >= 0 && ev.getY(index) - downY > touchSlop && !canScrollUp()) {
                    lastY = ev.getY(index);
                    startDrag();
                }
            }
            // Returns true once a drag has started, so the gesture keeps coming here.
            return state == STATE_DRAGGING || super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                // The new finger takes over. lastY is reset to it so the offset does not jump.
                activePointerId = ev.getPointerId(index);
                lastY = ev.getY(index);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    // The other pointer is index 1 when index 0 lifted, and index 0 otherwise.
                    int other = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(other);
                    lastY = ev.getY(other);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return true;
                }
                float y = ev.getY(index);
                float dy = (y - lastY) * DRAG_RATE;
                // With offset 40, lastY 200 and y 203, dy is 1.5, and 41.5 rounds to 42. lastY
                // then becomes 204. When dy is -15 at offset 10, the offset clamps to 0 and lastY
                // becomes y.
                int next = Math.max(0, Math.round(offset + dy));
                // keep the finger distance that rounding did not use, unless the offset was clamped at 0
                lastY = offset + dy < 0 ? y : lastY + (next - offset) / DRAG_RATE;
                if (next != offset) {
                    setOffset(next, false, false);
                    // onPullDown receives the updated offset.
                    headerView.onPullDown(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                // A CANCEL also releases, so it can still start a refresh when the offset has
                // passed the trigger.
                release();
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        prepareHeader();
        state = STATE_DRAGGING;
        ViewParent parent = getParent();
        if (parent != null) {
            // Ancestors stop intercepting, so an outer scroller cannot take the gesture during the
            // pull.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void prepareHeader() {
        // Any running animation is stopped so that it cannot overwrite the offset.
        cancelAnimation();
        headerView.setVisibility(VISIBLE);
        headerView.onPrepare();
    }

    /** Letting go: refresh at or past the trigger offset, else go back. */
    void release() {
        if (state != STATE_DRAGGING) {
            return;
        }
        headerView.onRelease();
        // offset > 0 keeps a trigger of 0 from refreshing at offset 0. With a trigger of 270 and
        // an offset of 300, the header moves back to 270 and refreshes.
        if (offset >= triggerOffset() && offset > 0) {
            state = STATE_RELEASING;
            animateOffsetTo(refreshingHeaderHeight, false);
        } else {
            state = STATE_RETURNING;
            animateOffsetTo(0, false);
        }
    }

    private void animateOffsetTo(int target, final boolean isComplete) {
        cancelAnimation();
        // Already at the target, the state moves on at once. For example, letting go exactly at
        // the refreshing height calls onRefresh during this call.
        if (offset == target) {
            onAnimationFinished();
            return;
        }
        final ValueAnimator va = ValueAnimator.ofInt(offset, target);
        va.setDuration(ANIMATION_DURATION);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame reports automatic as true, and passes isComplete through from the
                // caller.
                setOffset((Integer) animation.getAnimatedValue(), isComplete, true);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() also calls onAnimationEnd. This flag stops a cancelled move from
                // advancing the state.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared only if it still points at this animator, since a newer
                // animation may already be stored there.
                if (animator == va) {
                    animator = null;
                }
                if (!cancelled) {
                    onAnimationFinished();
                }
            }
        });
        animator = va;
        va.start();
    }

    private void onAnimationFinished() {
        // In IDLE, DRAGGING or REFRESHING, nothing changes.
        if (state == STATE_RELEASING) {
            state = STATE_REFRESHING;
            // The header is told before the listener.
            headerView.onRefresh();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (state == STATE_RETURNING) {
            state = STATE_IDLE;
            headerView.onReset();
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            // The field is cleared before cancel, so the end callback that cancel runs finds that
            // the field no longer points at its animator.
            animator = null;
            running.cancel();
        }
    }

    private void setOffset(int value, boolean isComplete, boolean automatic) {
        // The value is not clamped; callers pass 0 or more.
        offset = value;
        applyOffset();
        if (headerView != null) {
            headerView.onMove(offset, isComplete, automatic);
        }
    }

    private void applyOffset() {
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        if (headerView != null) {
            // This puts the header's bottom edge at the content's top. With a measured height of
            // 400 and an offset of 90, the translation is -310 and 90px show.
            headerView.setTranslationY(offset - headerView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header's translation depends on its measured height, which may change on each
        // layout.
        applyOffset();
    }

    @Override
    protected void onDetachedFromWindow() {
        // a running move jumps to its end, so the state does not stay half-way
        if (animator != null) {
            // end() runs onAnimationEnd without the cancelled flag set. A RELEASING move therefore
            // still reaches REFRESHING and calls onRefresh.
            animator.end();
        }
        super.onDetachedFromWindow();
    }
}
