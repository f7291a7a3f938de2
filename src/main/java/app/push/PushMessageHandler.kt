package app.push

import android.content.Context

/**
 * Receives what the vendor push agents get: a pass-through message, the device's push token and a
 * tapped notification's action. deviceType names the vendor ("vivo", "huawei", "mi" …).
 */
interface PushMessageHandler {
    fun sendMessage(context: Context, deviceType: String?, message: String?)

    fun sendToken(context: Context, deviceType: String?, token: String?)

    fun sendActionClick(context: Context, action: String?)
}
