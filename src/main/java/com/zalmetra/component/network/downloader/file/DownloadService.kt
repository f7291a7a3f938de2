/*
 * Downloads a URL into a directory, naming the file by the URL's MD5 plus its extension, and
 * reports each result as a broadcast limited to this app's package. onHandleIntent runs on the
 * IntentService worker thread. It skips the network when the final file already exists; otherwise
 * it streams into a .tmp sibling and renames that file once the download is complete. Each outcome
 * becomes a Message with a code (0 progress, 1 complete, 2 exists, 3 fail) and the request's type
 * in its data, and the Handler turns it into a broadcast in handleMessage. A ProgressUpdater
 * posted on the same Handler samples a shared IntRef that the download loop writes.
 */
package com.zalmetra.component.network.downloader.file

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import cn.com.chinatelecom.account.api.d.FileUtils
import com.zalmetra.component.network.security.encryt.MD5Tools
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import kotlin.jvm.internal.Ref
import app.util3.AppUtils

class DownloadService : IntentService(null) {
    /**
     * Created with the looper of the thread that constructs the service, so handleMessage and
     * ProgressUpdater run there rather than on the worker thread that runs onHandleIntent.
     */
    private val handler: Handler = Handler(Handler.Callback { msg -> handleMessage(this, msg) })
    /**
     * Set for each intent and copied into every posted Message, so each broadcast carries the type
     * of the request that was current when the message was posted.
     */
    private var downloadType: String? = null
    /**
     * Read from the field when the progress broadcast is built; it is not stored in the Message.
     */
    private var showProgress: Boolean = false
    private var progressRunnable: Runnable? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With redelivery set, the intent is delivered again if the process dies before
        // onHandleIntent returns, so the download restarts.
        setIntentRedelivery(true)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returns dirPath/<MD5 of url><extension>, or null when the directory is missing and cannot be
     * created. Example: for a URL whose path is /a/app.apk, the suffix is .apk.
     */
    private fun resolveFilePath(dirPath: String, url: String): String? {
        val path = Uri.parse(url).path
        // lastIndexOf gives -1 when there is no dot; that maps to path.length, so the suffix is
        // empty. Only Uri.path is used, so the query and fragment never reach the suffix.
        val suffix = path?.substring(path.lastIndexOf(".").let { if (it < 0) path.length else it })
        val fileName = MD5Tools.toMD5(url) + suffix
        val dir = File(dirPath)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null
            }
        }
        return dirPath + File.separator + fileName
    }

    /**
     * Stamps the current downloadType into the message data so handleMessage can copy it into the
     * broadcast.
     */
    private fun postMessage(what: Int, obj: Any?) {
        Message.obtain().apply {
            this.what = what
            this.obj = obj
            data.putString("type", downloadType)
            handler.sendMessage(this)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            val savePath = it.getStringExtra("savePath") ?: ""
            val srcUrl = it.getStringExtra("srcUrl") ?: ""
            downloadType = it.getStringExtra("type")
            showProgress = it.getBooleanExtra("isShowProgress", false)
            val targetPath = resolveFilePath(savePath, srcUrl)
            // An existing final file means an earlier run finished, so only code 2 is posted and
            // no request is made.
            if (targetPath != null && FileUtils.exists(targetPath)) {
                postMessage(2, resolveFilePath(savePath, srcUrl))
            } else {
                var file: File? = null
                var f: File? = null
                var inputStream: InputStream? = null
                var fileOutputStream: FileOutputStream? = null
                try {
                    // Writing to .tmp keeps a partial download from passing the existence check
                    // above. A leftover .tmp from an interrupted run is deleted first.
                    f = File(resolveFilePath(savePath, srcUrl) + ".tmp")
                    if (f.exists()) {
                        f.delete()
                    }
                    // If createNewFile returns false, the intent ends here and no broadcast is
                    // sent.
                    if (f.createNewFile()) {
                        val openConnection = URL(srcUrl).openConnection()
                        inputStream = openConnection.getInputStream()
                        fileOutputStream = FileOutputStream(f)
                        val buffer = ByteArray(1024)
                        val read = Ref.IntRef()
                        read.element = 0
                        val contentLength = openConnection.contentLength
                        var sum = 0
                        val progress = Ref.IntRef()
                        progress.element = 0
                        val updater = ProgressUpdater(this, progress)
                        progressRunnable = updater
                        // With zero delay, the updater runs on the handler's thread almost at once
                        // and then samples progress while this loop keeps writing.
                        handler.postDelayed(updater, 0)
                        while (inputStream.read(buffer).also { count ->
                                read.element = count
                            } != -1) {
                            fileOutputStream.write(buffer, 0, read.element)
                            sum += read.element
                            // Percent of contentLength received so far. Example: 300000 of 1200000
                            // bytes gives 0.25 * 100 = 25.
                            progress.element = (sum * 1.0 / contentLength * 100).toInt()
                        }
                        // Forced to 100 so the updater sends a final 100 and stops, even if the
                        // computed value never reached exactly 100.
                        progress.element = 100
                        file = f
                    } else {
                        return@let
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    // Removes the pending updater so no progress broadcast follows the failure,
                    // then posts code 3 and deletes the partial .tmp file.
                    progressRunnable?.let { p ->
                        handler.removeCallbacks(p)
                    }
                    postMessage(3, null)
                    if (f != null) {
                        if (f.exists()) {
                            f.delete()
                        }
                    }
                } finally {
                    AppUtils.closeInputStream(inputStream)
                    AppUtils.closeOutputStream(fileOutputStream)
                }
                // file is set only when the read loop ended without an exception, so this runs
                // only after a full download.
                if (file != null && file.exists()) {
                    val absPath = file.absolutePath
                    val path = file.absolutePath
                    // strip the ".tmp" suffix to get the final file path
                    val destFile = File(path.substring(0, absPath.lastIndexOf(".")))
                    // The rename produces the name the existence check looks for, and completion
                    // (1) is posted only after it succeeds.
                    if (file.renameTo(destFile)) {
                        postMessage(1, destFile.absolutePath)
                    } else {
                        postMessage(3, "重命名tmp失败")
                    }
                }
            }
        }
    }

    // Reports the current download progress every 500 ms until it reaches 100.
    private class ProgressUpdater(private val service: DownloadService, private val percent: Ref.IntRef) : Runnable {
        /**
         * Posts the current percent and then reschedules itself. When that percent is 100, the
         * callback just scheduled is removed, so 100 is the last value sent.
         */
        override fun run() {
            service.postMessage(0, percent.element)
            service.handler.postDelayed(this, 500)
            if (percent.element == 100) {
                service.handler.removeCallbacks(this)
            }
        }
    }

    companion object {
        /**
         * Maps each code to one package-scoped broadcast: 0 carries progress and the isShowNotify
         * flag, 1 and 2 carry file_path and type, and 3 carries only type. msg.obj is cast to Int
         * for 0 and to String for 1 and 2.
         */
        private fun handleMessage(service: DownloadService, msg: Message): Boolean {
            when (msg.what) {
                0 -> {
                    val i = msg.obj as Int
                    Intent("file.download.action.type.progress").apply {
                        setPackage(service.packageName)
                        putExtra("progress", i)
                        putExtra("isShowNotify", service.showProgress)
                        service.sendBroadcast(this)
                    }
                }
                1 -> {
                    val s = msg.obj as String
                    Intent("file.download.action.type.complete").apply {
                        setPackage(service.packageName)
                        putExtra("file_path", s)
                        putExtra("type", msg.data.getString("type"))
                        service.sendBroadcast(this)
                    }
                }
                2 -> {
                    val s = msg.obj as String
                    Intent("file.download.action.type.exist").apply {
                        setPackage(service.packageName)
                        putExtra("file_path", s)
                        putExtra("type", msg.data.getString("type"))
                        service.sendBroadcast(this)
                    }
                }
                3 -> {
                    Intent("file.download.action.type.fail").apply {
                        setPackage(service.packageName)
                        putExtra("type", msg.data.getString("type"))
                        service.sendBroadcast(this)
                    }
                }
            }
            return false
        }
    }
}
