/*
 * Watches the internal and external MediaStore image tables and reports each newly added image
 * whose file path looks like a screenshot. Both observers share one handler on a background
 * thread, so queries and listener calls run off the caller's thread. Call register to start
 * notifications and unregister to stop them.
 */
package app.callback

import android.content.ContentResolver
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore

import java.util.Locale

import text.StringUtils

/**
 * The listener is invoked on the background handler thread, not the main thread, and receives the
 * image's file path.
 */
class ScreenshotDetector(val contentResolver: ContentResolver, val snapShotListener: ResultCallback) {

    private val handler: Handler

    /**
     * This block must stay above the observer fields. Property initializers run in declaration
     * order, and each observer passes handler to ContentObserver, so handler would otherwise still
     * be unassigned.
     */
    init {
        val thread = HandlerThread("ScreenShot_Observer")
        thread.start()
        handler = Handler(thread.looper)
    }

    private val internalObserver = ScreenshotObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI)
    private val externalObserver = ScreenshotObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

    /**
     * Only the exact table URIs are observed, because notifyForDescendants is false.
     */
    fun register() {
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            false,
            internalObserver
        )
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            false,
            externalObserver
        )
    }

    fun unregister() {
        contentResolver.unregisterContentObserver(internalObserver)
        contentResolver.unregisterContentObserver(externalObserver)
    }

    private inner class ScreenshotObserver(private val contentUri: Uri) : ContentObserver(handler) {

        private val keywords = arrayOf(
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "screenshots", "screen_shots", "screen-shots", "screen shots"
        )

        private val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)

        /**
         * Case-insensitive substring match against the keywords, so /DCIM/Screenshots/IMG_1.png
         * lowercases to a path containing screenshot and matches. An empty path returns false.
         */
        private fun isScreenshot(path: String): Boolean {
            if (StringUtils.isEmpty(path)) return false
            val lowerPath = path.lowercase(Locale.getDefault())
            return keywords.any { lowerPath.contains(it) }
        }

        /**
         * Each change re-queries the table for its newest row instead of using the changed URI, so
         * one notification yields at most one callback.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            var cursor: Cursor? = null
            try {
                cursor =
                    contentResolver.query(
                        contentUri,
                        projection,
                        null,
                        null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1"
                    )
                if (null != cursor && cursor.moveToFirst()) {
                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                    repeat((0..5).count()) { if (!isScreenshot(path)) Thread.sleep(100) }
                    if (isScreenshot(path)) snapShotListener.onResult(path)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (null != cursor) {
                    if (!cursor.isClosed) {
                        cursor.close()
                    }
                }
            }
        }
    }
}
