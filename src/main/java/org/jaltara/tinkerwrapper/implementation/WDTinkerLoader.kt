/*
 * Extends Tinker's loader so that each patch load first writes the name from ProcessNameHelper
 * into a private static field of ShareTinkerInternals. The write uses reflection, and any failure
 * is printed and ignored, so loading proceeds with whatever name Tinker already held.
 */
package org.jaltara.tinkerwrapper.implementation

import android.content.Context
import android.content.Intent
import app.process.ProcessNameHelper
import com.tencent.tinker.loader.TinkerLoader
import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals
import com.tencent.tinker.lib.util.TinkerLog

class WDTinkerLoader : TinkerLoader() {
    companion object {
        private const val TAG = "WDTinkerLoader"
    }
    // Overwrites Tinker's cached process name through reflection
    private fun setTinkerProcessName(context: Context?) {
        try {
            val f = ShareTinkerInternals::class.java.getDeclaredField("processName")
            f.isAccessible = true
            val nameAfter = ProcessNameHelper.getProcessName(context)
            TinkerLog.d(TAG, "setTinkerProcessName: $nameAfter")
            // The null receiver targets the static field.
            f.set(null, nameAfter)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun tryLoad(app: TinkerApplication?): Intent {
        // Runs before super.tryLoad so the load reads the replaced name.
        setTinkerProcessName(app)
        return super.tryLoad(app)
    }
}
