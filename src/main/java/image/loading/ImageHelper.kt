/*
 * Loads images through two libraries and saves downloads to the device gallery. loadImage uses
 * Universal Image Loader; prefetch and prefetchAll fetch encoded bytes through the Fresco
 * pipeline, decode them with BitmapFactory and deliver results on the UI thread.
 * saveImageToGallery downloads with OkHttp, writes into a new MediaStore entry and then notifies
 * its listener. The nested interfaces carry results back, and ActivityBoundCallback wraps an
 * ImageCallback so results stop reaching it once its activity is finishing.
 */
package image.loading

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.zalmetra.mobileshop.ZalmetraApp

import java.io.File
import java.io.IOException
import java.io.OutputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import app.thread.ThreadUtils
import app.util3.AppUtils
import text.StringUtils

object ImageHelper {
    /** 加载单张图片。  */
    @JvmStatic
    fun loadImage(path: String?, callback: ImageCallback?) {
        // Start and cancel are ignored, so a cancelled load calls neither onSuccess nor onFailure.
        ImageLoader.getInstance().loadImage(path, object : ImageLoadingListener {
            override fun onLoadingStarted(s: String, view: View?) {
            }

            override fun onLoadingFailed(s: String, view: View?, failReason: FailReason) {
                if (callback != null) {
                    callback.onFailure()
                }
            }

            override fun onLoadingComplete(s: String, view: View?, bitmap: Bitmap) {
                if (callback != null) {
                    callback.onSuccess(bitmap)
                }
            }

            override fun onLoadingCancelled(s: String, view: View?) {
            }
        })
    }

    /**
     * 以编码格式提前加载url对应的图片，加载完成后解码为 Bitmap 并回调。
     *
     * @param path image path.
     */
    @JvmStatic
    fun prefetch(path: String?, callback: ImageCallback?): Boolean {
        // A path StringUtils.isEmpty reports as empty returns false before any request; true only
        // means the fetch started.
        if (StringUtils.isEmpty(path)) {
            return false
        }
        val imagePipeline = Fresco.getImagePipeline()
        // FULL_FETCH as the lowest permitted level lets the pipeline go to the network when no
        // cache holds the image.
        val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(path))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build()

        // fetchEncodedImage yields the still-compressed bytes, so decoding happens below with
        // BitmapFactory instead of in the pipeline.
        val dataSource = imagePipeline.fetchEncodedImage(imageRequest, null)
        // Subscriber methods run on the UI thread, so callers receive results there.
        dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            override fun onNewResultImpl(
                    dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                // Intermediate results are skipped; only the final one is decoded.
                if (!dataSource.isFinished) {
                    return
                }
                // The result is a reference the caller owns, so it is released in the outer
                // finally.
                val ref = dataSource.result
                if (ref != null) {
                    try {
                        // Perform work on the PooledByteBuffer
                        val inputStream = PooledByteBufferInputStream(ref.get())
                        try {
                            // decodeStream returns null for data it cannot decode, and that null
                            // reaches onSuccess; onFailure is only for pipeline failures.
                            val bitmap = BitmapFactory.decodeStream(inputStream)

                            if (callback != null) {
                                callback.onSuccess(bitmap)
                            }
                        } catch (e: Exception) {
                            // Exceptions from decoding or from the callback itself are printed and
                            // go no further.
                            e.printStackTrace()
                        } finally {
                            // The inner finally closes the stream before the outer one releases
                            // the pooled buffer it reads from.
                            AppUtils.closeInputStream(inputStream)
                        }
                    } finally {
                        CloseableReference.closeSafely(ref)
                    }
                }
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                // handle failure
                if (callback != null) {
                    callback.onFailure()
                }
            }
        }, UiThreadImmediateExecutorService.getInstance())

        return true
    }

    /** prefetch bitmaps; onSuccess receives them once all of them have loaded. */
    @JvmStatic
    fun prefetchAll(pathList: List<String>?, callback: BitmapMapCallback?): Boolean {
        // An empty list returns false and starts no request.
        if (pathList!!.isEmpty()) {
            return false
        }
        val count = pathList.size
        // Bitmaps are collected by path as each one decodes, and onSuccess fires once the map
        // holds count entries: with three paths, the third decoded bitmap brings the size to 3 and
        // triggers one onSuccess with all three. Every subscriber runs on the UI thread, so the
        // map is only touched from that thread.
        val map = HashMap<String, Bitmap>(count)
        for (path in pathList) {
            // Each path gets its own request and subscriber, built the same way as in prefetch.
            val imagePipeline = Fresco.getImagePipeline()
            val imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(path))
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build()

            val dataSource = imagePipeline.fetchEncodedImage(imageRequest, null)
            dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                override fun onNewResultImpl(
                        dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    if (!dataSource.isFinished) {
                        return
                    }
                    val ref = dataSource.result
                    if (ref != null) {
                        try {
                            // Perform work on the PooledByteBuffer
                            val inputStream = PooledByteBufferInputStream(ref.get())
                            try {
                                val bitmap = BitmapFactory.decodeStream(inputStream)
                                map[path] = bitmap
                                if (map.size == count) {
                                    callback?.onSuccess(map)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                AppUtils.closeInputStream(inputStream)
                            }
                        } finally {
                            CloseableReference.closeSafely(ref)
                        }
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    // A failed path calls onFailure on its own and never enters the map, so the
                    // size never reaches count and onSuccess is not called for this batch.
                    callback?.onFailure()
                }
            }, UiThreadImmediateExecutorService.getInstance())
        }

        return true
    }

    @JvmStatic
    fun saveImageToGallery(url: String, fileName: String, listener: CompletionCallback) {
        // enqueue delivers the response on an OkHttp background thread, which is why the listener
        // is posted to the main thread below.
        val httpClient = OkHttpClient()
        val request = Request.Builder().url(url).build()
        val call = httpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e1: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()
                if (body != null) {
                    val downloadStream = body.byteStream()
                    if (downloadStream != null) {
                        val values = ContentValues()
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                        // From API level Q the entry takes a path relative to shared storage, here
                        // the Pictures folder; earlier levels take an absolute file path in DATA,
                        // the external storage root followed by Pictures and fileName.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                                    Environment.DIRECTORY_PICTURES)
                        } else {
                            values.put(MediaStore.Images.Media.DATA,
                                    Environment.getExternalStorageDirectory().toString() + File.separator
                                            + Environment.DIRECTORY_PICTURES + File.separator + fileName)
                        }

                        // insert creates the gallery entry first and returns its uri, or null, in
                        // which case nothing is written.
                        val uri = ZalmetraApp.getApplication().contentResolver
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        if (uri != null) {
                            // On a read or write error the inserted entry is removed, and
                            // onComplete does not run.
                            var os: OutputStream? = null
                            try {
                                os = ZalmetraApp.getApplication().contentResolver.openOutputStream(uri)
                                // The copy moves up to 1024 bytes per read; read returns -1 at the
                                // end of the data, which ends the loop.
                                var bytes = 0
                                val buffer = ByteArray(1024)
                                while (bytes != -1) {
                                    bytes = downloadStream.read(buffer)
                                    if (bytes != -1) {
                                        os!!.write(buffer, 0, bytes)
                                        os.flush()
                                    }
                                }
                                downloadStream.close()
                                os!!.close()
                            } catch (e: Exception) {
                                ZalmetraApp.getApplication().contentResolver.delete(uri, null, null)
                                return
                            } finally {
                                // This close covers the error path; after a normal copy it closes
                                // os a second time, and runCatching absorbs anything that throws.
                                runCatching { os?.close() }
                                // Closing the response releases its connection; this only happens
                                // when a uri was obtained.
                                response.close()
                            }

                        }
                    }
                    // This runs on the main thread whenever a body exists, unless the copy failed.
                    // A null body never reaches it.
                    ThreadUtils.runOnMainFunction { listener.onComplete() }
                }
            }
        })
    }

    interface ImageCallback {
        fun onSuccess(bitmap: Bitmap?)
        fun onFailure()
    }

    interface CompletionCallback {
        fun onComplete()
    }

    /**
     * The map from prefetchAll is keyed by the paths it was given.
     */
    interface BitmapMapCallback {
        fun onSuccess(bitmaps: Map<String, Bitmap>?)
        fun onFailure()
    }

    /** Forwards to [callback] only while [activity] is not finishing. */
    class ActivityBoundCallback(private var activity: Activity?,
                                private var callback: ImageCallback?) :
            ImageCallback {
        /**
         * Results pass on only while an activity is held and not finishing; otherwise both
         * references are dropped, and every later call takes this branch too, because a null
         * activity never compares equal to false.
         */
        override fun onSuccess(bitmap: Bitmap?) {
            if (activity?.isFinishing == false) {
                callback!!.onSuccess(bitmap)
            } else {
                activity = null
                callback = null
            }
        }

        /**
         * Uses the same gate as onSuccess.
         */
        override fun onFailure() {
            if (activity?.isFinishing == false) {
                callback!!.onFailure()
            } else {
                activity = null
                callback = null
            }
        }
    }
}
