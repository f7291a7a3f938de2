/*
 * Keeps the push message handler and fetches the HMS push token on a separate thread, then hands
 * the token to the handler under the name "huawei". register must run first: it stores the
 * handler, reads the app ID from manifest meta-data, and starts the thread that calls
 * requestToken.
 */
package app.push

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.huawei.hms.aaid.HmsInstanceId
import device.Marker

/**
 * 华为推送服务，负责Token的上报
 */
object HuaweiPushAgent {
    /**
     * 消息处理类
     */
    var handler: PushMessageHandler? = null
        private set

    fun requestToken(instanceId: HmsInstanceId?, appId: String?, context: Context) {
        val tag = "HWPushAgent"
        try {
            // Any exception, including one from a null instanceId, is caught below and only
            // logged, so the handler is not told about the failure.
            val token = instanceId!!.getToken(appId, "HCM")
            Log.d(tag, "huawei token=$token")
            if (handler != null)
                handler!!.onTokenReceived(context, "huawei", token)
        } catch (e: Exception) {
            Log.d(tag, "getToken failed")
        }

    }

    /**
     * 注册消息
     * @param context Application Context
     * @param messageHandler 消息处理者
     */
    fun register(context: Context, messageHandler: PushMessageHandler) {
        handler = messageHandler
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val bundle = appInfo.metaData
        var appId: String? = null
        if (bundle != null) {
            appId = bundle.getString("com.huawei.hms.client.appid")
            // A missing ID is only logged. requestToken still runs afterwards with the null or
            // empty appId.
            if (appId == null || appId.isEmpty()) {
                Log.d(Marker::class.java.simpleName, "AndroidManifest查询不到当前com.huawei.hms.client.appid,请检查是否配置")
            }
        }

        val instanceId = HmsInstanceId.getInstance(context)
        // 在子线程中获取Token
        Thread { requestToken(instanceId, appId, context) }.start()
    }
}
