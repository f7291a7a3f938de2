package app.push

import android.content.Context

/**
 * Receives what the vendor push agents get: a pass-through message, the device's push token and a
 * tapped notification's action. deviceType names the vendor ("vivo", "huawei", "xiaomi" …).
 * The vendor agents and the tap trampolines hand a new token to onTokenReceived and a tap to
 * handleAction; both go on to sendToken and sendActionClick.
 */
interface PushMessageHandler {
    fun sendMessage(context: Context, deviceType: String?, message: String?)

    fun sendToken(context: Context, deviceType: String?, token: String?)

    fun sendActionClick(context: Context, action: String?)

    fun onTokenReceived(context: Context, deviceType: String?, token: String?) = sendToken(context, deviceType, token)

    fun handleAction(context: Context, action: String?) = sendActionClick(context, action)
}
