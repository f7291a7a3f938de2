/*
 * Registers the app with one vendor push service chosen by the device ROM, plus a default channel,
 * and routes their callbacks back through broadcasts. Each vendor agent gets a
 * BroadcastPushSender, which turns messages, tokens and clicks into broadcasts limited to this
 * package. PushActionReceiver, registered only in the main process, reads those broadcasts and
 * passes them to the given PushMessageHandler. The action names and extra keys must match on both
 * sides.
 */
package push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.push.DefaultPushChannel
import app.push.HuaweiPushAgent
import app.push.MiPushAgent
import app.push.PushMessageHandler
import app.push.TertiaryPushChannel
import app.push.VivoPushAgent
import device.isEmui
import device.isMiui
import app.process.ProcessNameHelper

object PushRegistrar {
    /**
     * The main process is the one whose process name equals the package name, while other
     * processes declared by the app run under different names.
     */
    private fun isMainProcess(context: Context): Boolean {
        val packageName = ProcessNameHelper.getProcessName(context)
        return context.packageName == packageName
    }

    @JvmStatic
    fun register(context: Context, messageHandler: PushMessageHandler) {
        if (isMainProcess(context)) {
            val filter = IntentFilter()
            filter.addAction("wd_push_action_click")
            filter.addAction("wd_push_receive_message")
            filter.addAction("wd_push_receive_token")
            // The receiver is not exported and the sender uses setPackage, so these broadcasts
            // stay inside the app. Each call registers a new receiver, so calling register twice
            // in the main process delivers every broadcast twice.
            ContextCompat.registerReceiver(
                context,
                PushActionReceiver(messageHandler),
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        // MIUI is checked before EMUI, so only the first matching ROM branch runs.
        if (isMiui()) {
            if (isMainProcess(context)) {
                MiPushAgent.register(
                    context,
                    BroadcastPushSender()
                )
            }
        } else if (isEmui()) {
            if (isMainProcess(context)) {
                HuaweiPushAgent.register(
                    context,
                    BroadcastPushSender()
                )
            }
        } else {
            // Runs before the check below. If neither of the two checks passes, only the default
            // channel is registered.
            com.vivo.push.a_2.a(context)
            if (com.vivo.push.b_2.c().t()) {
                if (isMainProcess(context)) {
                    VivoPushAgent.register(
                        context,
                        BroadcastPushSender()
                    )
                }
            } else if (com.heytap.mcssdk.a_2.k(context)) {
                if (isMainProcess(context)) {
                    TertiaryPushChannel.register(
                        context,
                        BroadcastPushSender()
                    )
                }
            }
        }
        // Registered in every process and on every device, after any vendor agent.
        DefaultPushChannel.register(
            context,
            BroadcastPushSender()
        )
    }

    class PushActionReceiver(private val messageHandler: PushMessageHandler) :
        BroadcastReceiver() {
        /**
         * A null intent or an unknown action is ignored, and missing extras reach the handler as
         * null.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            when (action) {
                "wd_push_receive_message" -> {
                    val message = intent?.getStringExtra("message")
                    val deviceType = intent?.getStringExtra("deviceType")
                    messageHandler.sendMessage(context, deviceType, message)
                }
                "wd_push_action_click" -> {
                    val clickAction = intent?.getStringExtra("action")
                    messageHandler.sendActionClick(context, clickAction)
                }
                "wd_push_receive_token" -> {
                    val token = intent?.getStringExtra("token")
                    val deviceType = intent?.getStringExtra("deviceType")
                    messageHandler.sendToken(context, deviceType, token)
                }
            }
        }
    }

    /**
     * Each method fills an intent whose action and extra keys match one branch of
     * PushActionReceiver.onReceive.
     */
    class BroadcastPushSender : PushMessageHandler {
        override fun sendMessage(context: Context, deviceType: String?, message: String?) {
            val intent = Intent()
            intent.action = "wd_push_receive_message"
            intent.setPackage(context.packageName)
            intent.putExtra("message", message)
            intent.putExtra("deviceType", deviceType)
            context.sendBroadcast(intent)
        }

        override fun sendToken(context: Context, deviceType: String?, token: String?) {
            val intent = Intent()
            intent.action = "wd_push_receive_token"
            intent.setPackage(context.packageName)
            intent.putExtra("token", token)
            intent.putExtra("deviceType", deviceType)
            context.sendBroadcast(intent)
        }

        override fun sendActionClick(context: Context, action: String?) {
            val intent = Intent()
            intent.action = "wd_push_action_click"
            intent.setPackage(context.packageName)
            intent.putExtra("action", action)
            context.sendBroadcast(intent)
        }
    }
}
