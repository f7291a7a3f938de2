/*
 * Blocks on the latch for at most the timeout, then runs the action whether or not the count
 * reached zero: directly, or through ThreadUtils.runOnMainDelayed with 500 when runAfterWait is
 * set.
 */
package app.latch

import app.thread.ThreadUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LatchedAction(@JvmField val latch: CountDownLatch, @JvmField val timeout: Long, @JvmField val timeUnit: TimeUnit, @JvmField val runAfterWait: Boolean, @JvmField val action: Runnable) : Runnable {

    override fun run() {
        this.latch.await(this.timeout, this.timeUnit)
        if (runAfterWait) {
            ThreadUtils.runOnMainDelayed(this.action, 500)
        } else {
            this.action.run()
        }
    }
}
