/*
 * Detects the phone's ROM by reading Android system properties through reflection on the
 * SystemProperties class. isMiui needs a non-empty MIUI version name, and isEmui needs an EMUI API
 * level of at least 9.
 */
package device

private fun getSystemProperty(key: String): String? {
    return try {
        val spClz = Class.forName("android.os.SystemProperties")
        val method = spClz.getDeclaredMethod("get", String::class.java)
        // Invoking on the class calls the static get. Any reflection failure is printed and turns
        // into null.
        return method.invoke(spClz, key) as String
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun isMiui(): Boolean {
    val prop = getSystemProperty("ro.miui.ui.version.name")
    return !(prop == null || prop.isEmpty())
}


/**
 * 手机rom是否是用的Emui系统
 */
fun isEmui(): Boolean {
    val apiLevel = getSystemProperty("ro.build.hw_emui_api_level")
    var num = try {
        if (apiLevel == null || apiLevel.isEmpty()) 0 else Integer.parseInt(apiLevel)
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
    // For example, "9" gives true and "8" gives false. A missing or unparsable level counts as 0.
    return num >= 9
}
