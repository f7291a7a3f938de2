/*
 * Process-wide holder for activity bookkeeping: a stack whose top is the current page, a page
 * name, string extras, a one-shot ready latch and event popup state.
 */
package app.config

import android.app.Activity
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import java.util.HashMap
import java.util.Stack
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object ActivityTracker {

    @JvmStatic
    val extras = HashMap<String, String>()
    @JvmStatic
    val currentPageName = AtomicReference<String>()
    /**
     * 栈顶的是当前页面
     */
    @JvmStatic
    val activityStack = Stack<Activity>()

    @JvmStatic
    fun pushActivity(activity: Activity) {
        this.activityStack.push(activity)
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        val it = this.activityStack.iterator()
        while (it.hasNext()) {
            if (it.next() == activity) {
                it.remove()
            }
        }
    }

    /**
     * With a count of 1, the first countDown releases all waiters and each later await returns at
     * once.
     */
    @JvmStatic
    val readyLatch = CountDownLatch(1)
    @JvmStatic
    val eventPopup: AtomicReference<EventPopupInfo> = AtomicReference()
    @JvmStatic
    val popupShown = AtomicBoolean(false)
}
