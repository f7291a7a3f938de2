/*
 * Handles download broadcasts for files tagged as webview photos, when the download has completed
 * or the file already existed. For those, it copies the image into the media store, asks the media
 * scanner to index the file, and shows a confirmation toast. Broadcasts with any other type or
 * action, or with an empty file path, are ignored.
 */
package com.zalmetra.mobileshop.web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import anetwork.channel.h.CommonUtils
import com.zalmetra.mobileshop.util.UiUtil
import java.io.File
import java.io.FileNotFoundException

class WebViewPhotoReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        val type = intent.getStringExtra("type")
        if (type != "webview_photo") return
        val filePath = intent.getStringExtra("file_path")
        if (CommonUtils.isEmpty(filePath)) return
        when (intent.action) {
            "file.download.action.type.complete", "file.download.action.type.exist" ->{

                    val file = File(filePath)
                    // insertImage throws FileNotFoundException when the path cannot be read, and
                    // here that exception is only logged.
                    try {
                        MediaStore.Images.Media.insertImage(context?.contentResolver, file.absolutePath,
                                file.name, null)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.absolutePath)))
                    UiUtil.showToast(context, "图片已保存到相册")

            }
        }
    }
}
