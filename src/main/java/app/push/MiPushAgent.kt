/*
 * Stores the push message handler and registers with MiPush using the app ID and key read from
 * manifest meta-data.
 */
package app.push

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushClient
import device.readMetaData

/**
 * 小米推送服务，支持自定义消息处理
 */
object MiPushAgent {
    /**
     * 消息处理类
     */
    var handler: PushMessageHandler? = null
        private set

    /**
     * 注册推送服务
     * @param context
     */
    fun register(context: Context, messageHandler: PushMessageHandler) {
        val appId = readMetaData(context, "com.xiaomi.mipush.app_id")
        val appKey = readMetaData(context, "com.xiaomi.mipush.app_key")
        handler = messageHandler
        // The handler is kept even when either value is null or empty; only registerPush is
        // skipped then.
        if (appId != null && appId.isNotEmpty() && appKey != null && appKey.isNotEmpty())
            MiPushClient.registerPush(context.applicationContext, appId, appKey)
    }
}
