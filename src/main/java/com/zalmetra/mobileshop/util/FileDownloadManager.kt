/*
 * Shows download progress for an app update as a system notification and starts the
 * DownloadService that does the transfer. One shared instance is kept in the companion.
 * getOrCreate builds it on first use and injects a NotificationCompat.Builder and the system
 * NotificationManager through the companion setters; updateNotification needs both before it can
 * post anything. startDownload passes the save path, source URL, type and progress flag as Intent
 * extras. installUpdate and openInstaller hand a finished file of type app_update to
 * UpdateDialogs.installApk.
 */
package com.zalmetra.mobileshop.util

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v4.app.NotificationCompat
import com.zalmetra.framework.service.DownloadService
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.ZalmetraApp
import com.zalmetra.mobileshop.update.UpdateDialogs
import java.util.Locale

class FileDownloadManager {

    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Never reassigned, so every update posts to and cancels the same id 0, each update replacing
     * the previous progress notification.
     */
    private var notificationId: Int = 0

    private fun updateNotification(progress: Int) {
        notificationBuilder?.setContentTitle("\u793a\u4f8b\u5546\u57ce\u65b0\u7248\u672c\uff0c\u4e0b\u8f7d\u4e2d")
        notificationBuilder?.setSmallIcon(R.drawable.ic_launcher)
        notificationBuilder?.setLargeIcon(BitmapFactory.decodeResource(ZalmetraApp.getInstance().application.resources, R.drawable.ic_launcher))

        // The maximum is fixed at 100, so progress is read as a percentage. The same value is
        // formatted into the text, so 42 shows "42%".
        notificationBuilder?.setProgress(100, progress, false)
        notificationBuilder?.setContentText(String.format(Locale.CHINESE, "%d%%", progress))
        notificationManager?.notify(notificationId, notificationBuilder?.build())

        // At 100 the notification just posted is removed at once, so a finished download leaves no
        // notification behind.
        if (progress == 100) {
            notificationManager?.cancel(notificationId)
        }
    }

    fun showProgress(show: Boolean, progress: Int) {
        // When show is false, nothing is posted or cancelled.
        if (show) {
            updateNotification(progress)
        }
    }

    fun cancelNotification() {
        notificationManager?.cancel(notificationId)
    }

    companion object {
        private var instance: FileDownloadManager? = null

        fun setInstance(instance: FileDownloadManager?) {
            Companion.instance = instance
        }

        fun setNotificationManager(fileDownloadManager: FileDownloadManager, notificationManager: NotificationManager?) {
            fileDownloadManager.notificationManager = notificationManager
        }

        fun setNotificationBuilder(fileDownloadManager: FileDownloadManager, notificationBuilder: NotificationCompat.Builder?) {
            fileDownloadManager.notificationBuilder = notificationBuilder
        }

        fun getInstance(): FileDownloadManager? {
            return instance
        }

        /**
         * 启动服务 DownloadService
         */
        fun startDownload(savePath: String, srcUrl: String, type: String,
                          isShowProgress: Boolean) {
            // The application context is used so starting the service is not tied to any Activity.
            val intent = Intent(ZalmetraApp.getInstance().application,
                    DownloadService::class.java)
            intent.putExtra("savePath", savePath)
            intent.putExtra("srcUrl", srcUrl)
            intent.putExtra("type", type)
            intent.putExtra("isShowProgress", isShowProgress)

            ZalmetraApp.getInstance().application.startService(intent)

        }

        fun installUpdate(filePath: String, type: String) {

            // Any type other than app_update is ignored without feedback. openInstaller below does
            // the same install but without the toast.
            when (type) {
                "app_update" -> {
                    UiUtil.showToast(ZalmetraApp.getInstance().application, "新安装包保存成功，准备安装")
                    UpdateDialogs.installApk(ZalmetraApp.getInstance().application, filePath)
                }
            }
        }

        fun openInstaller(filePath: String, type: String) {

            when (type) {
                "app_update" -> UpdateDialogs.installApk(ZalmetraApp.getInstance().application, filePath)
            }

        }

        fun getOrCreate(): FileDownloadManager {
            // Only the first call, or a call after setInstance(null), creates the instance and
            // wires its builder and manager. Later calls return the same object.
            if (null == FileDownloadManager.getInstance()) {
                FileDownloadManager.setInstance(FileDownloadManager())
                FileDownloadManager.setNotificationBuilder(FileDownloadManager.getInstance()!!, NotificationCompat.Builder(ZalmetraApp.getInstance().application))
                FileDownloadManager.setNotificationManager(FileDownloadManager.getInstance()!!, ZalmetraApp.getInstance().application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)
            }
            return FileDownloadManager.getInstance()!!
        }
    }
}
