/*
 * Receives the download broadcasts that DownloadService sends and hands each one to the
 * FileDownloadManager singleton according to its action: progress, a finished download, a file
 * that was already present, or a failure.
 */
package com.zalmetra.framework.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zalmetra.mobileshop.util.FileDownloadManager

/**
 * 文件下载的广播处理
 */
class FileDownloadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent carries no action or extras, so it is ignored.
        if (intent == null) {
            return
        }
        // The type is read once up front but only passed on for the complete and exist actions.
        val type = intent.getStringExtra("type")
        when (intent.action) {
            "file.download.action.type.progress" ->
                // 显示进度
                FileDownloadManager.get().showProgress(intent.getBooleanExtra("isShowNotify", false), intent.getIntExtra("progress", 0))
            "file.download.action.type.complete" -> {
                // 下载完成
                val path = intent.getStringExtra("file_path")
                // getStringExtra returns null when the extra is absent, so path can be null here.
                FileDownloadManager.get().install(path, type)
            }
            "file.download.action.type.exist" -> {
                // 文件已存在
                val path = intent.getStringExtra("file_path")
                FileDownloadManager.get().handleExistFile(path, type)
            }
            "file.download.action.type.fail" ->
                //下载失败，取消通知栏
                FileDownloadManager.get().cancelNotification()
        }
    }
}
