/*
 * Filters repeat clicks with static state shared by every view: the same view id within 1000 ms of
 * the last accepted click is a repeat. Clicks at 0, 900 and 1100 ms give false, true, false.
 */
package animation2;

import android.view.View;

public class ClickFilter {
    private static int lastViewId;
    private static long lastClickTime;

    public static boolean isRepeatClick(View view) {
        int viewId = view.getId();
        long cur = System.currentTimeMillis();
        if (cur - lastClickTime <= 1000 && lastViewId == viewId) {
            return true;
        }

        lastClickTime = System.currentTimeMillis();
        lastViewId = viewId;
        return false;
    }
}
