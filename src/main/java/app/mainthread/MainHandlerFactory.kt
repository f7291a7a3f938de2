/*
 * Builds the main-thread dispatcher once, when the file loads. It also provides handlers that can
 * be asynchronous, whose messages are not held back by synchronization barriers.
 */
@file:JvmName("MainHandlerFactory")

package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import androidx.annotation.VisibleForTesting

@Volatile
private var choreographer: Choreographer? = null

/**
 * Null when building the handler or context throws, for example on a reflective failure other than
 * NoSuchMethodException.
 */
private val mainDispatcher: HandlerDispatcherBase? =
    runCatching { HandlerContext(getVisibleAsyncImmediateHandler(Looper.getMainLooper(), true)) }.getOrNull()

/**
 * On API 28 and above, createAsync is invoked reflectively as a static method. Below 28, the
 * three-argument constructor is tried. A plain synchronous Handler is returned if that constructor
 * is absent or async is false.
 */
@VisibleForTesting
fun getVisibleAsyncImmediateHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(Looper::class.java,
                Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            return constructor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // No async constructor available; fall back to a plain handler
        }
    }
    return Handler(looper)
}
