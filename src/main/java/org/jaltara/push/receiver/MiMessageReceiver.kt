/*
 * Xiaomi push receiver with two active callbacks. A clicked notification's JSON content yields an
 * action string for MiPushAgent's handler. A register result yields a token that is reported under
 * the name xiaomi. The arrival, pass-through and command callbacks are empty, and both active
 * paths do nothing when MiPushAgent has no handler.
 */
package org.jaltara.push.receiver

import android.content.Context
import app.push.MiPushAgent
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import org.json.JSONException
import org.json.JSONObject

class MiMessageReceiver : PushMessageReceiver() {
    /**
     * Kept on this receiver instance between calls, so a later failed or non-register result
     * re-reports the last stored token.
     */
    private var token: String? = null

    override fun onNotificationMessageClicked(context: Context, miPushMessage: MiPushMessage) {
        val content = miPushMessage.content
        try {
            // Content that is not JSON throws JSONException, which is only printed.
            val jSONObject = JSONObject(content)
            val action = jSONObject.optString("action")
            MiPushAgent.handler?.handleAction(context, action)
        } catch (jSONException: JSONException) {
            jSONException.printStackTrace()
        }

    }

    override fun onNotificationMessageArrived(context: Context?, miPushMessage: MiPushMessage?) {

    }

    override fun onReceivePassThroughMessage(context: Context?, miPushMessage: MiPushMessage?) {

    }

    override fun onReceiveRegisterResult(context: Context, miPushCommandMessage: MiPushCommandMessage) {
        val command = miPushCommandMessage.command
        var str: String? = null
        val arrayList = miPushCommandMessage.commandArguments
        // Only the first command argument is used, and a null or empty list leaves it null.
        if (arrayList != null && arrayList.isNotEmpty()) {
            str = arrayList[0]
        }
        // Only a register command with result code 0 replaces the token.
        if ("register" == command && miPushCommandMessage.resultCode == 0L) {
            token = str
        }
        val sdkRegId = token
        if (sdkRegId != null) {
            MiPushAgent.handler?.onTokenReceived(context, "xiaomi", sdkRegId)
        }

    }

    override fun onCommandResult(context: Context?, miPushCommandMessage: MiPushCommandMessage?) {

    }
}
