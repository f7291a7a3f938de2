package app.util

import android.content.pm.ApplicationInfo
import com.zalmetra.mobileshop.ZalmetraApp

object DebugUtil {
    /** True in a debuggable build of the app. */
    @JvmStatic
    fun isDebug(): Boolean {
        val application = ZalmetraApp.getApplication() ?: return false
        return application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
