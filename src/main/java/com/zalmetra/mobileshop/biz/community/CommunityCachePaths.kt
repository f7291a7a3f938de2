/*
 * Two directory paths under the app cache, community_pic/pic_edited and
 * community_pic/pic_compressed. They are built once when the companion is first used, and the
 * directories themselves are not created here.
 */
package com.zalmetra.mobileshop.biz.community

import com.zalmetra.mobileshop.ZalmetraApp
import java.io.File

class CommunityCachePaths {
    companion object {
        val editedDir: String =
            "${ZalmetraApp.getApplication().cacheDir.absolutePath}${File.separator}community_pic${File.separator}pic_edited"
        val compressedDir: String =
            "${ZalmetraApp.getApplication().cacheDir.absolutePath}${File.separator}community_pic${File.separator}pic_compressed"
    }
}
