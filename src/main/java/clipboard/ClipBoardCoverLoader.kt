/*
 * Reads the clipboard and asks ClipboardCoverApi for popup cover info when the text passes a
 * permission flag and a marker check. A successful reply of type 1 or 2 clears the clipboard and
 * prefetches the background image to disk. It then hands the result to CoverPrefetchSubscriber,
 * which opens the popup. pendingUrls is shared between requestCover and the callback, so the same
 * text is never requested twice while a request for it is in flight.
 */
package clipboard

import android.content.Context
import android.text.TextUtils
import app.net.callback.RequestCallback2
import app.thread.ClipboardUtils
import app.util3.DisplayOptionPrefs
import clipboard2.ClipboardCoverApi
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.zalmetra.mobileshop.biz.clipboard.protocol.ClipBoardPopupCoverInfo
import notice.RequestError

object ClipBoardCoverLoader {
    // clipboard texts whose cover request is still running
    private val pendingUrls = HashSet<String>()
    /**
     * Removes its text from pendingUrls on both success and failure, so the same clipboard text
     * can be requested again once this request ends.
     */
    private class CoverRequestCallback(
        private val url: String,
        private val context: Context,
        loader: ClipBoardCoverLoader
    ) : RequestCallback2<ClipBoardPopupCoverInfo>(loader) {
        override fun onSuccess(requestUrl: String?, fromCache: Boolean, data: ClipBoardPopupCoverInfo?) {
            val coverInfo = data as ClipBoardPopupCoverInfo?
            pendingUrls.remove(url)
            val type = coverInfo!!.type
            if (type == 1 || type == 2) {
                // Clearing the clipboard stops a later requestCover from reacting to the same text
                // again.
                ClipboardUtils.setClipboardText(context, "")
                val request = ImageRequest.fromUri(coverInfo.bgImgUrl)
                val dataSource = Fresco.getImagePipeline().prefetchToDiskCache(request, null)
                dataSource.subscribe(
                    CoverPrefetchSubscriber(
                        context,
                        coverInfo
                    ), UiThreadImmediateExecutorService.getInstance()
                )
            }
        }

        override fun onFailure(s: String?, error: RequestError?) {
            pendingUrls.remove(url)
        }
    }

    fun requestCover(context: Context): Boolean {
        val pass =
            DisplayOptionPrefs.getBoolean2("clipboard_permission", true)
        if (!pass) return false
        val clipText = ClipboardUtils.getClipboardText(context)
        if (TextUtils.isEmpty(clipText)) return false
        if (!clipText!!.contains("示例商城", false)) return false
        // Returns false for a text that already has a request in flight, so only one request runs
        // per text.
        if (pendingUrls.contains(clipText)) return false
        pendingUrls.add(clipText)
        val cover = ClipboardCoverApi(context)
        val callback =
            CoverRequestCallback(
                clipText,
                context,
                this
            )
        cover.requestCover(clipText, callback)
        return true
    }
}
