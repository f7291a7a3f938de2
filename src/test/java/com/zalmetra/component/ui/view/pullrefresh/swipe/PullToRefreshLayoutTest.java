/*
 * Drives PullToRefreshLayout with synthetic touch events on a 480x800 layout whose refreshing
 * header height is 100, then reads back the header offset and the refresh state. The down at y=10
 * and the first move to y=40 start the pull. Only travel past y=40 counts, and the header moves
 * half of it, so a drag needs at least 200 pixels of that travel to reach the trigger. Spring-back
 * and settle animations are run by idling the main looper before each check.
 */
package com.zalmetra.component.ui.view.pullrefresh.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    /** A short pull springs back without a refresh; a pull past the trigger refreshes once until completed. */
    @Test
    public void refreshesOnlyPastTheTriggerAndReturnsWhenCompleted() {
        Context context = RuntimeEnvironment.getApplication();
        PullToRefreshLayout layout = new PullToRefreshLayout(context, null);
        // 100 serves as both the pull distance that triggers a refresh and the offset the header
        // holds while refreshing.
        layout.setRefreshingHeaderHeight(100);
        layout.setRefreshHeaderView(new SwipeRefreshHeaderLayout(context, null));
        layout.setRefreshContentView(new View(context));
        // An exact measure and layout give header and content real bounds, as a window would,
        // before any touch is sent.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        // A one-element array lets the lambda count calls, since a plain local int can't be
        // changed from inside it.
        int[] refreshes = {0};
        layout.setOnRefreshListener(() -> refreshes[0]++);

        drag(layout, 120); // header shows half the finger distance: 60 < 100
        // A second of idle time lets the spring-back animation finish before the offset is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, refreshes[0]);
        assertFalse(layout.isRefreshing());
        assertEquals(0, layout.getOffset());

        drag(layout, 300); // 150 >= 100
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, refreshes[0]);
        assertTrue(layout.isRefreshing());
        // While refreshing, the header rests at the refreshing height of 100, not at the 150 the
        // finger reached.
        assertEquals(100, layout.getOffset());

        layout.setRefreshing(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(layout.isRefreshing());
        assertEquals(0, layout.getOffset());
        // Ending the refresh must not fire the listener again, so the count stays at 1.
        assertEquals(1, refreshes[0]);
    }

    /** A slow pull back up, a pixel a move, shrinks the header by half the finger distance. */
    @Test
    public void slowPullBackShrinksTheHeader() {
        Context context = RuntimeEnvironment.getApplication();
        PullToRefreshLayout layout = new PullToRefreshLayout(context, null);
        layout.setRefreshingHeaderHeight(100);
        layout.setRefreshHeaderView(new SwipeRefreshHeaderLayout(context, null));
        layout.setRefreshContentView(new View(context));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 160, 0));
        // Travel from y=40 to y=160 is 120 pixels, which is halved to an offset of 60.
        assertEquals(60, layout.getOffset());
        // Forty single-pixel moves from y=159 up to y=120. Event times run from t+41 to t+80, so
        // they keep rising after the last move at t+20.
        for (int y = 159; y >= 120; y--) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // (120 - 40) / 2 = 40: the offset follows the total travel even though each step moves the
        // finger only one pixel.
        assertEquals(40, layout.getOffset());
    }

    /**
     * A down at y=10, a move to y=40 that starts the pull, a move to 40 + distance, then an up at
     * the same point; all four events share one down time and are 10 ms apart.
     */
    private static void drag(View view, int distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 40 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 40 + distance, 0));
    }
}
