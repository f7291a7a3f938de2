/*
 * Reacts to a completed patch-download broadcast. It moves the downloaded file to the normal patch
 * path unless the file already has that name. It then asks WDTinkerUtils whether the patch file is
 * applicable and, if so, calls PatchManager.prepare and then load. Broadcasts of other types or
 * actions, or with a missing or empty path, are ignored.
 */
package com.zalmetra.tinker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import anetwork.channel.h.CommonUtils
import java.io.File

class WDTinkerPatchDownloadReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        val type = intent.getStringExtra("type")
        if (type != "patch") return
        val filePath = intent.getStringExtra("file_path") ?: return
        if (CommonUtils.isEmpty(filePath)) return
        when(intent.action) {
            "file.download.action.type.complete" -> {
                // 将下载的补丁文件重命名为正常补丁文件路径
                val fileName = File(filePath).name
                if (fileName != "normal.patch") {
                    val targetPath = WDTinkerUtils.getNormalPatchFilePath()
                    renameFile(filePath, targetPath)
                }
                if (WDTinkerUtils.isPatchApplicable(WDTinkerUtils.getPatchFilePath())) {
                    PatchManager.prepare()
                    PatchManager.load()
                }
            }
        }
    }

    private fun renameFile(sourcePath: String, targetPath: String): File? {
        val source = File(sourcePath)
        val target = File(targetPath)
        // File.renameTo reports failure by returning false instead of throwing, and a false result
        // maps to a null return.
        val sourceRenamed = source.renameTo(target)
        return if (!sourceRenamed) null else target
    }

    companion object
}
