/*
 * Reads a string meta-data entry from this app's own manifest and logs a debug hint when the entry
 * is missing or empty.
 */
package device

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

fun readMetaData(context: Context, metaName: String): String? {
    val appInfo = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    var metaValue: String? = null
    val metaData = appInfo.metaData
    if (metaData != null) {
        metaValue = metaData.getString(metaName)
        // With no meta-data bundle, the result is null. An empty value is returned as is and only
        // logged.
        if (metaValue == null || metaValue.isEmpty()) {
            Log.d(Marker::class.java.simpleName, "AndroidManifest查询不到当前" + metaName + ",请检查是否配置")
        }
    }
    return metaValue
}

/**
 * Its simple name serves as the log tag above.
 */
class Marker
