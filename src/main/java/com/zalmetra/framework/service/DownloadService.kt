/*
 * Downloads a file from a URL into a directory on the IntentService worker thread, skipping the
 * download when the target file already exists. The data is written to a ".tmp" file, which is
 * renamed on success by dropping its last extension. Progress ticks and results are posted as
 * Messages to a Handler whose callback turns each one into a broadcast. The worker writes
 * handlingType and showProgress for each request and stamps the type onto every message, and the
 * callback copies it into downloadType before broadcasting.
 */
package com.zalmetra.framework.service

import android.app.IntentService
import android.content.Intent
import android.os.Handler
import android.os.Message

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 文件下载服务，在onHandleIntent()中完成下载
 */
class DownloadService @JvmOverloads constructor(name: String? = null) : IntentService(name) {

    // 下载线程通过这个Handler把进度和结果以广播发出
    private val handler = Handler(Handler.Callback { msg ->
        downloadType = msg.data.getString("type")
        // Message codes: 0 carries an Int progress, 1 the finished path, 2 the existing path, and
        // 3 no object for a failure.
        when (msg.what) {
            0 -> broadcastProgress(msg.obj as Int)
            1 -> broadcastComplete(msg.obj as String)
            2 -> broadcastExists(msg.obj as String)
            3 -> broadcastFail()
        }
        // Returning false lets the Handler's own handleMessage run as well.
        false
    })

    /**
     * The type of the message now being handled, so each broadcast carries the type of the request
     * that posted it.
     */
    private var downloadType: String? = null
    /**
     * The type of the request currently being downloaded, copied into every message by
     * sendMessage.
     */
    private var handlingType: String? = null
    /**
     * broadcastProgress reads this when the message is handled, so it reflects the request current
     * at that moment.
     */
    private var showProgress: Boolean = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With intentRedelivery on, the system redelivers the intent if the process is killed
        // before onHandleIntent returns.
        intentRedelivery = true
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 调用这个方法进行下载，参数从intent获取即可
     */
    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return //没有intent中断直接返回
        val savePath = intent.getStringExtra("savePath")
        val srcUrl = intent.getStringExtra("srcUrl")
        handlingType = intent.getStringExtra("type")
        showProgress = intent.getBooleanExtra("isShowProgress", false)
        if (hasDownloaded(savePath, srcUrl)) {
            sendMessage(2, buildFilePath(savePath, srcUrl))
            return
        }
        // downloadFile returns null on any failure, after it has already posted code 3, so nothing
        // more is sent here.
        var filePath: File? = downloadFile(savePath, srcUrl)
        filePath?.let { file ->
            val i = file.name.lastIndexOf(".") + 1
            // The index is one past the last dot. For "a.apk.tmp" the suffix is "tmp", and the
            // file is renamed to ".../a.apk".
            if ("tmp" == file.name.substring(i)) {
                filePath = renameFile(file.absolutePath, file.absolutePath.substring(0, file.absolutePath.lastIndexOf(".")))
            }
            // If the rename fails, filePath becomes null and no completion message is sent.
            filePath?.let {
                sendMessage(1, it.absolutePath)
            }
        }
    }

    /**
     * 下载到临时文件(.tmp)，出错时删除临时文件并通知失败
     */
    private fun downloadFile(savePath: String, srcUrl: String): File? {
        var inputStream: InputStream? = null
        var fos: FileOutputStream? = null
        var file: File? = null
        // Shared with the progress ticker on the handler's thread. It is set in finally, so the
        // ticker stops after success and after failure.
        val finished = AtomicBoolean(false)
        try {
            // If buildFilePath returns null, constructing File throws, and the catch below turns
            // that into a failure message.
            file = File(buildFilePath(savePath, "$srcUrl.tmp"))
            if (file.exists()) {
                // 删除未完成的旧文件
                file.delete()
            }
            //创建临时文件，下载完后重命名这个文件
            if (!file.createNewFile()) {
                return null
            }
            val url = URL(srcUrl)
            val conn = url.openConnection()
            inputStream = conn.inputStream
            fos = FileOutputStream(file)
            var b: Int
            val buffer = ByteArray(1024)
            var count = 0
            val total = conn.contentLength // 总大小
            var progress = 0 // 当前进度
            // 每500ms发送一次进度，到100时停止
            val r = object : Runnable {
                // Each tick sends the current progress and reschedules itself in 500 ms. It then
                // cancels that repost once progress reaches 100 or the download has finished, so
                // one last value is sent after either condition.
                override fun run() {
                    sendMessage(0, progress)
                    handler.postDelayed(this, 500)
                    if (progress == 100 || finished.get()) {
                        handler.removeCallbacks(this)
                    }
                }
            }
            // The first tick runs as soon as the handler's looper gets to it.
            handler.postDelayed(r, 0)
            b = inputStream.read(buffer)
            while (b != -1) {
                fos.write(buffer, 0, b)
                count += b
                // Example: 512000 of 1024000 bytes gives 50. When contentLength is -1 (unknown),
                // the value is negative and never reaches 100, so only finished stops the ticker.
                progress = (count.toDouble() / total.toDouble() * 100.0).toInt()
                b = inputStream.read(buffer)
            }
            return file
        } catch (e: Exception) {
            e.printStackTrace()
            // The failure message is posted before the partial temp file is deleted.
            sendMessage(3, null)
            if (file != null) {
                if (file.exists()) {
                    file.delete()
                }
            }
            return null
        } finally {
            finished.set(true)
            // 关闭流
            anetwork.channel.h.CommonUtils.closeQuietly(inputStream)
            anetwork.channel.h.CommonUtils.closeQuietly(fos)
        }
    }

    /**
     * Message.obtain takes a message from the pool. Every message carries handlingType in its data
     * bundle.
     */
    private fun sendMessage(what: Int, obj: Any?) {
        val msg = Message.obtain()
        msg.what = what
        msg.obj = obj
        msg.data.putString("type", handlingType)
        handler.sendMessage(msg)
    }

    /**
     * 广播下载进度
     */
    private fun broadcastProgress(progress: Int) {
        val intent = Intent("file.download.action.type.progress")
        intent.putExtra("progress", progress)
        intent.putExtra("isShowNotify", showProgress)
        sendBroadcast(intent)
    }

    private fun broadcastComplete(path: String) {
        val intent = Intent("file.download.action.type.complete")
        intent.putExtra("file_path", path)
        intent.putExtra("type", downloadType)
        sendBroadcast(intent)
    }

    private fun broadcastExists(path: String) {
        val intent = Intent("file.download.action.type.exist")
        intent.putExtra("file_path", path)
        intent.putExtra("type", downloadType)
        sendBroadcast(intent)
    }

    private fun broadcastFail() {
        val intent = Intent("file.download.action.type.fail")
        intent.putExtra("type", downloadType)
        sendBroadcast(intent)
    }

    companion object {

        /**
         * 判断是否已经下载好过某个文件
         */
        private fun hasDownloaded(savePath: String, srcUrl: String): Boolean {
            val filePath = buildFilePath(savePath, srcUrl)
            return if (filePath != null) {
                val file = File(filePath)
                file.exists()
            } else false
        }

        /**
         * 构建文件路径：保存目录加上srcUrl最后一个斜线之后的部分，
         * 保存目录不存在时先创建，失败返回null
         */
        private fun buildFilePath(savePath: String, srcUrl: String): String? {
            var filePath: String? = null
            var index = srcUrl.lastIndexOf("/")
            if (index == -1) {
                return null
            }
            val fileName = srcUrl.substring(index + 1)
            val file = File(savePath)
            if (file.exists() || file.mkdirs()) {
                filePath = savePath + File.separator + fileName
            }
            return filePath
        }

        /**
         * 文件重命名
         * @return 重命名后的文件，失败返回null
         */
        private fun renameFile(oldPath: String, newPath: String): File? {
            val oldfile = File(oldPath)
            val file = File(newPath)
            // renameTo returns false on failure, which becomes null here.
            return if (oldfile.renameTo(file)) {
                file
            } else null
        }
    }
}
