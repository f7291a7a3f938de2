/*
 * Stacks two children vertically and lets the user drag between them as two pages: the first child
 * fills the view, the second sits directly below it, and offset shifts both up together.
 * dispatchTouchEvent records motion and starts a drag only when the shown child allows one through
 * ScrollChild. During a drag it adds each vertical step to offset, kept within [-containerHeight,
 * 0]. On release it picks a target end from fling velocity or from the midpoint. scrollRunnable
 * then steps offset toward that end on each posted frame, and onLayout repositions both children
 * from offset on every requestLayout. state and currentShow are shared between the touch code and
 * the runnable.
 */
package com.external.scrollview;

import android.arch.lifecycle.ViewEventListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.util.UiUtil;

/**
 * Both children must implement ScrollChild, because dispatchTouchEvent casts them on every down
 * and move event.
 */
public class ScrollViewContainer extends RelativeLayout
{
    /**
     * First child after inflation, placed at the top and moved by offset.
     */
    private View topView;
    /**
     * Second child, always laid out directly below topView's measured height, so it comes into
     * view as topView leaves.
     */
    private View bottomView;
    /**
     * Obtained on the first down event and cleared on later ones, then fed every down, move and up
     * event so the up handler can read the fling speed.
     */
    private VelocityTracker velocityTracker;
    /**
     * Y of the previous processed event; move handling adds the difference to offset and then
     * overwrites it, so each step counts only the motion since the last event.
     */
    private float lastY;
    /**
     * Vertical shift in pixels applied to both children, kept between -containerHeight (bottom
     * child fully shown) and 0 (top child fully shown).
     */
    private float offset;
    /**
     * Makes onMeasure cache width and height from the first measure pass only.
     */
    private boolean measured = false;
    // 0: animating to the bottom view, 1: animating back to the top view, 2: idle, 3: dragging
    private int state = 2;
    // 0: top view shown, 1: bottom view shown
    private int currentShow = 0;
    private float lastX;
    /**
     * Set on the first measure and refreshed on every layout; it is both the travel distance
     * between the children and the clamp for offset.
     */
    private int containerHeight;
    /**
     * Pixels moved per animation frame, set in onLayout to one fiftieth of the height, so a settle
     * across the full height takes about fifty frames.
     */
    public float scrollStep;
    /**
     * Cached from the first measure; onLayout gives both children this width even if the container
     * is later resized.
     */
    private int containerWidth;
    /**
     * Latest canScrollUp result from the top child, used only while the top child is shown, as
     * permission to start or continue a drag.
     */
    private boolean topCanScroll;
    /**
     * Latest canScrollDown result from the bottom child, used only while the bottom child is
     * shown, as permission to start or continue a drag.
     */
    private boolean bottomCanScroll;
    private Runnable scrollRunnable;

    public ScrollViewContainer(Context context)
    {
        super(context);
        // Each run moves offset one scrollStep toward -containerHeight (state 0) or 0 (state 1),
        // clamps at the end, switches to idle, updates currentShow and reposts. The run after
        // reaching an end only requests layout: offset 0 fails the first check, and at
        // -containerHeight the state is already 2. Example: height 1000, step 20, offset -600 in
        // state 0 reaches -1000 after 20 runs.
        scrollRunnable = new Runnable()
        {
            @Override
            public final void run()
            {
                if (offset != 0.0F)
                {
                    if (state == 0)
                    {
                        offset = offset - scrollStep;
                        if (offset <= -containerHeight)
                        {
                            offset = -containerHeight;
                            state = 2;
                            currentShow = 1;
                        }
                        // Reposted even on the clamping frame; the next run finds the state idle
                        // and stops.
                        post(scrollRunnable);
                    } else if (state == 1)
                    {
                        offset = offset + scrollStep;
                        if (offset >= 0.0F)
                        {
                            offset = 0.0F;
                            state = 2;
                            currentShow = 0;
                        }
                        post(scrollRunnable);
                    }
                }
                // Requested on every run, including the final idle one, so onLayout applies the
                // latest offset.
                requestLayout();
            }
        };
    }

    public ScrollViewContainer(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        // Same stepping loop as in the one-argument constructor; each constructor builds its own
        // copy.
        scrollRunnable = new Runnable()
        {
            @Override
            public final void run()
            {
                if (offset != 0.0F)
                {
                    if (state == 0)
                    {
                        offset = offset - scrollStep;
                        if (offset <= -containerHeight)
                        {
                            offset = -containerHeight;
                            state = 2;
                            currentShow = 1;
                        }
                        post(scrollRunnable);
                    } else if (state == 1)
                    {
                        offset = offset + scrollStep;
                        if (offset >= 0.0F)
                        {
                            offset = 0.0F;
                            state = 2;
                            currentShow = 0;
                        }
                        post(scrollRunnable);
                    }
                }
                requestLayout();
            }
        };
    }

    public ScrollViewContainer(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        // Same stepping loop again, for the constructor that takes a style attribute.
        scrollRunnable = new Runnable()
        {
            @Override
            public final void run()
            {
                if (offset != 0.0F)
                {
                    if (state == 0)
                    {
                        offset = offset - scrollStep;
                        if (offset <= -containerHeight)
                        {
                            offset = -containerHeight;
                            state = 2;
                            currentShow = 1;
                        }
                        post(scrollRunnable);
                    } else if (state == 1)
                    {
                        offset = offset + scrollStep;
                        if (offset >= 0.0F)
                        {
                            offset = 0.0F;
                            state = 2;
                            currentShow = 0;
                        }
                        post(scrollRunnable);
                    }
                }
                requestLayout();
            }
        };
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Child order fixes the roles: index 0 is the top page and index 1 the bottom page; both
        // must exist.
        topView = getChildAt(0);
        bottomView = getChildAt(1);
    }

    public int getCurrentShow()
    {
        return currentShow;
    }

    /**
     * Adds the container's shift to the top child's own scroll; offset is at most 0, so
     * subtracting it adds. Example: scrollY 300 and offset -200 give 500.
     */
    public int getScrollOffset()
    {
        return (int)((float)topView.getScrollY() - offset);
    }

    /**
     * Handles the gesture itself and then always passes the event, possibly turned into a cancel,
     * to the children. It returns true so this view keeps receiving the rest of the gesture.
     */
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        int i;
        int j;
        switch (motionevent.getActionMasked())
        {
        case 3:
        case 4:
        default:
            break;

        // Down: setting the state to idle stops any settle animation in progress, since
        // scrollRunnable moves offset only in states 0 and 1.
        case 0:
            state = 2;
            try
            {
                if (velocityTracker == null)
                {
                    velocityTracker = VelocityTracker.obtain();
                } else
                {
                    velocityTracker.clear();
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            lastY = motionevent.getY();
            lastX = motionevent.getX();
            velocityTracker.addMovement(motionevent);
            topCanScroll = ((ScrollChild)topView).canScrollUp();
            bottomCanScroll = ((ScrollChild)bottomView).canScrollDown();
            break;

        // Move and pointer-down share this path; the permission flags are refreshed on every event
        // because the children's scroll positions change during the gesture.
        case 2:
        case 5:
            velocityTracker.addMovement(motionevent);
            topCanScroll = ((ScrollChild)topView).canScrollUp();
            bottomCanScroll = ((ScrollChild)bottomView).canScrollDown();
            if (state == 3)
            {
                if (topCanScroll && currentShow == 0)
                {
                    offset = offset + (motionevent.getY() - lastY);
                    if (offset > 0.0F)
                    {
                        offset = 0.0F;
                        currentShow = 0;
                    } else
                    {
                        if (offset < (float)(-containerHeight))
                        {
                            offset = -containerHeight;
                            currentShow = 1;
                        }
                    }
                    // Once the top page has moved more than 8 pixels, the event becomes
                    // ACTION_CANCEL before dispatch, so the child stops handling the gesture.
                    if (offset < -8F)
                    {
                        motionevent.setAction(3);
                    }
                } else
                if (bottomCanScroll && currentShow == 1)
                {
                    offset = offset + (motionevent.getY() - lastY);
                    if (offset < (float)(-containerHeight))
                    {
                        offset = -containerHeight;
                        currentShow = 1;
                    } else
                    if (offset > 0.0F)
                    {
                        offset = 0.0F;
                        currentShow = 0;
                    }
                    // Same cancel rule for the bottom page, measured from its resting offset: with
                    // height 1000, any offset above -992 cancels the child's gesture.
                    if (offset > 8 - containerHeight)
                    {
                        motionevent.setAction(3);
                    }
                }
            } else
            {
                // Not dragging yet: start only on a mainly vertical move longer than the UiUtil.dpToPx
                // threshold, and only when the shown child allows it.
                i = (int)Math.abs(motionevent.getY() - lastY);
                j = (int)Math.abs(motionevent.getX() - lastX);
                // Because lastY and lastX are refreshed after every move, i and j measure only the
                // step since the previous event, not the distance from the down point.
                if (topCanScroll && currentShow == 0 && i > j && i > UiUtil.dpToPx(getContext(), 10))
                {
                    // The step that crosses the threshold is already applied to offset and clamped
                    // the same way as during a drag.
                    state = 3;
                    offset = offset + (motionevent.getY() - lastY);
                    if (offset > 0.0F)
                    {
                        offset = 0.0F;
                        currentShow = 0;
                    } else
                    {
                        if (offset < (float)(-containerHeight))
                        {
                            offset = -containerHeight;
                            currentShow = 1;
                        }
                    }
                } else
                if (bottomCanScroll && currentShow == 1 && i > j && i > UiUtil.dpToPx(getContext(), 10))
                {
                    state = 3;
                    offset = offset + (motionevent.getY() - lastY);
                    if (offset < (float)(-containerHeight))
                    {
                        offset = -containerHeight;
                        currentShow = 1;
                    } else
                    if (offset > 0.0F)
                    {
                        offset = 0.0F;
                        currentShow = 0;
                    }
                }
            }
            lastY = motionevent.getY();
            lastX = motionevent.getX();
            requestLayout();
            break;

        // Up: a settle starts only when offset lies strictly between the two ends; at an end
        // nothing is posted.
        case 1:
            lastY = motionevent.getY();
            velocityTracker.addMovement(motionevent);
            // Velocity is in pixels per 700 milliseconds, so the 500 threshold below uses those
            // units.
            velocityTracker.computeCurrentVelocity(700);
            float f = velocityTracker.getYVelocity();
            if (offset != 0.0F && offset != (float)(-containerHeight))
            {
                // A slow release settles by position. At or past half the height it goes to the
                // bottom page, otherwise back to the top. Example: height 1000 and offset -600
                // give state 0; offset -400 gives state 1.
                if (Math.abs(f) < 500F)
                {
                    if (offset <= (float)(-containerHeight / 2))
                    {
                        state = 0;
                    } else
                    if (offset > (float)(-containerHeight / 2))
                    {
                        state = 1;
                    }
                } else
                if (f < 0.0F)
                {
                    // A fast upward fling (negative Y velocity) goes to the bottom page; a
                    // downward one goes back to the top.
                    state = 0;
                } else
                {
                    state = 1;
                }
                if (state == 0 || state == 1)
                {
                    post(scrollRunnable);
                }
            }
            break;
        }
        super.dispatchTouchEvent(motionevent);
        return true;
    }

    public void setDispatchTouchListener(ViewEventListener listener)
    {
    }

    /**
     * Places the children by hand instead of using RelativeLayout rules: the top child starts at
     * offset, and the bottom child starts where the top child's measured height ends. The height
     * from the layout bounds replaces the measured one, and scrollStep uses integer division, so
     * 1000 gives 20.
     */
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        containerHeight = l - j;
        scrollStep = containerHeight / 50;
        topView.layout(0, (int)offset, containerWidth, topView.getMeasuredHeight() + (int)offset);
        bottomView.layout(0, topView.getMeasuredHeight() + (int)offset, containerWidth, topView.getMeasuredHeight() + (int)offset + bottomView.getMeasuredHeight());
    }

    protected void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
        // Only the first pass is cached; later measures still measure the children but leave
        // containerWidth unchanged.
        if (!measured)
        {
            measured = true;
            containerHeight = getMeasuredHeight();
            containerWidth = getMeasuredWidth();
        }
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Removes any pending animation step so the loop does not keep running on a detached view.
        removeCallbacks(scrollRunnable);
    }

    /**
     * Implemented by both children; the container reads these flags on each down and move to
     * decide whether it may take over a vertical drag on the shown page.
     */
    public interface ScrollChild
    {
        boolean canScrollUp();

        boolean canScrollDown();
    }

}
