/*
 * Receives the download broadcasts and turns them into notification updates or an APK install.
 * Each handled action first creates the shared UpdateNotifier.instance if it is null. That setup
 * gives it a NotificationManagerCompat and a NotificationCompat.Builder on a fixed channel id, and
 * registers that channel on Android O and above. Progress is passed to updateProgress with the
 * sender's isShowNotify flag, and failure cancels the notification. A completed or
 * already-existing file whose type is app_update is handed to UpdateHelper.installApk.
 */
package com.zalmetra.component.network.downloader.file

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.dialog.UpdateHelper
import com.zalmetra.mobileshop.ZalmetraApp
import app.util3.ViewUtils
import update.UpdateNotifier

class FileDownloadReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        // Defaults to empty, so a missing type extra never matches app_update.
        val type = intent.getStringExtra("type") ?: ""

        // Actions other than these four fall through and do nothing.
        when (intent.action) {
            "file.download.action.type.progress" -> {
                val isShowNotify = intent.getBooleanExtra("isShowNotify", false)
                val progress = intent.getIntExtra("progress", 0)
                // The setup runs only for the first broadcast that finds no instance; later
                // broadcasts of any action reuse its manager and builder.
                if (UpdateNotifier.instance == null) {
                    UpdateNotifier.instance = UpdateNotifier()
                    UpdateNotifier.instance!!.manager = NotificationManagerCompat.from(
                            ZalmetraApp.getApplication())
                    // NotificationChannel exists only from API 26 on. The channel must be
                    // registered before notifications on this id can show there; registering an
                    // existing id again does not duplicate it.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channelId = "com.zalmetra.mobileshop.FileDownloadManager"
                        val channelName = "示例商城下载器"
                        val importance = NotificationManager.IMPORTANCE_DEFAULT
                        val channel = NotificationChannel(channelId, channelName, importance)
                        channel.description = "示例商城下载器进度通知"
                        val notificationManager = ZalmetraApp.getApplication().getSystemService(
                                Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.createNotificationChannel(channel)
                    }
                    // Uses the same id as the channel registered above; on versions before O,
                    // NotificationCompat ignores the channel id.
                    UpdateNotifier.instance!!.builder = NotificationCompat.Builder(
                            ZalmetraApp.getApplication(), "com.zalmetra.mobileshop.FileDownloadManager")
                }
                // isShowNotify comes from the service's isShowProgress extra, and progress is the
                // service's percent value, defaulting to 0 when absent.
                UpdateNotifier.instance!!.updateProgress(isShowNotify, progress)
            }
            "file.download.action.type.fail" -> {
                // Same setup as the progress branch, so cancel has a manager even when a failure
                // is the first broadcast seen.
                if (UpdateNotifier.instance == null) {
                    UpdateNotifier.instance = UpdateNotifier()
                    UpdateNotifier.instance!!.manager = NotificationManagerCompat.from(
                            ZalmetraApp.getApplication())
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channelId = "com.zalmetra.mobileshop.FileDownloadManager"
                        val channelName = "示例商城下载器"
                        val importance = NotificationManager.IMPORTANCE_DEFAULT
                        val channel = NotificationChannel(channelId, channelName, importance)
                        channel.description = "示例商城下载器进度通知"
                        val notificationManager = ZalmetraApp.getApplication().getSystemService(
                                Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.createNotificationChannel(channel)
                    }
                    UpdateNotifier.instance!!.builder = NotificationCompat.Builder(
                            ZalmetraApp.getApplication(), "com.zalmetra.mobileshop.FileDownloadManager")
                }
                // Removes the download notification after a failed download.
                UpdateNotifier.instance!!.cancel()
            }
            "file.download.action.type.complete" -> {
                val filePath = intent.getStringExtra("file_path")
                // Without a file_path there is nothing to install, so the whole branch is skipped.
                filePath?.let {
                    if (UpdateNotifier.instance == null) {
                        UpdateNotifier.instance = UpdateNotifier()
                        UpdateNotifier.instance!!.manager = NotificationManagerCompat.from(
                                ZalmetraApp.getApplication())
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val channelId = "com.zalmetra.mobileshop.FileDownloadManager"
                            val channelName = "示例商城下载器"
                            val importance = NotificationManager.IMPORTANCE_DEFAULT
                            val channel = NotificationChannel(channelId, channelName, importance)
                            channel.description = "示例商城下载器进度通知"
                            val notificationManager = ZalmetraApp.getApplication().getSystemService(
                                    Context.NOTIFICATION_SERVICE) as NotificationManager
                            notificationManager.createNotificationChannel(channel)
                        }
                        UpdateNotifier.instance!!.builder = NotificationCompat.Builder(
                                ZalmetraApp.getApplication(), "com.zalmetra.mobileshop.FileDownloadManager")
                    }
                    // Only app_update downloads are installed. A toast is shown before the freshly
                    // saved package is handed to the installer; other types are only received.
                    if ("app_update" == type) {
                        ViewUtils.showBottomToast(ZalmetraApp.getApplication(), "新安装包保存成功，准备安装")
                        UpdateHelper.installApk(ZalmetraApp.getApplication(), it)
                    }
                }
            }
            "file.download.action.type.exist" -> {
                val filePath = intent.getStringExtra("file_path")
                filePath?.let {
                    // Same setup again, so the notifier exists even when an existing-file
                    // broadcast arrives first.
                    if (UpdateNotifier.instance == null) {
                        UpdateNotifier.instance = UpdateNotifier()
                        UpdateNotifier.instance!!.manager = NotificationManagerCompat.from(
                                ZalmetraApp.getApplication())
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val channelId = "com.zalmetra.mobileshop.FileDownloadManager"
                            val channelName = "示例商城下载器"
                            val importance = NotificationManager.IMPORTANCE_DEFAULT
                            val channel = NotificationChannel(channelId, channelName, importance)
                            channel.description = "示例商城下载器进度通知"
                            val notificationManager = ZalmetraApp.getApplication().getSystemService(
                                    Context.NOTIFICATION_SERVICE) as NotificationManager
                            notificationManager.createNotificationChannel(channel)
                        }
                        UpdateNotifier.instance!!.builder = NotificationCompat.Builder(
                                ZalmetraApp.getApplication(), "com.zalmetra.mobileshop.FileDownloadManager")
                    }
                    // A file that was already on disk is installed directly, without the toast the
                    // complete branch shows.
                    if ("app_update" == type) {
                        UpdateHelper.installApk(ZalmetraApp.getApplication(), it)
                    }
                }
            }
        }
    }
}
