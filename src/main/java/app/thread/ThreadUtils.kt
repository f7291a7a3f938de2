/*
 * Sends work either to the main thread, through a Handler bound to the main Looper (optionally
 * delayed), or to a shared cached thread pool for background work. The lambda variants wrap the
 * function in FunctionRunnable before posting, so callers can pass plain Kotlin functions.
 */
package app.thread

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtils {
    /**
     * A cached pool creates threads on demand and reuses idle ones, so background tasks never wait
     * for a free worker.
     */
    private val cachedPool: ExecutorService = Executors.newCachedThreadPool()

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        val thread = HandlerThread("main_sub_thread")
        thread.start()
        Handler(thread.looper)
    }

    fun runOnMain(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun runOnMainDelayed(runnable: Runnable, delay: Long) {
        // The delay is in milliseconds and is counted on the main Looper's clock.
        mainHandler.postDelayed(runnable, delay)
    }

    fun runOnMainFunction(runnable: () -> Unit){
        mainHandler.post(FunctionRunnable(runnable, 1))
    }

    fun runOnMainDelayedFunction(runnable: () -> Unit, delay: Long){
        mainHandler.postDelayed(FunctionRunnable(runnable, 0), delay)
    }

    fun runOnBackground(runnable: Runnable) {
        // submit wraps the task in a Future that is discarded, so an exception thrown by the task
        // is captured there instead of reaching the thread's uncaught handler.
        cachedPool.submit(runnable)
    }
}
