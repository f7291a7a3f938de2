/*
 * Receives GeTui SDK callbacks. Only the client-id callback does any work: it passes the id to
 * PushRegistry under the channel name "getui". The callbacks for messages, online state, command
 * results and notifications are left empty.
 */
package org.jaltara.push.service

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import org.jaltara.push.a.PushRegistry

/**
 * GT广播接收处理
 */
class GeTuiIntentService : GTIntentService() {
    override fun onReceiveServicePid(context: Context, pid: Int) {
    }

    override fun onReceiveClientId(context: Context, clentId: String?) {
        // A null id is ignored, so registration happens only once the SDK delivers an actual id.
        clentId?.let {
            PushRegistry.instance()?.registerClientId(context, "getui", clentId)
        }
    }

    override fun onReceiveMessageData(context: Context, transMsg: GTTransmitMessage?) {
    }

    override fun onReceiveOnlineState(context: Context, state: Boolean) {
    }

    override fun onReceiveCommandResult(context: Context, cmdMsg: GTCmdMessage?) {
    }

    /**
     * 当消息被送达时回调函数
     */
    override fun onNotificationMessageArrived(context: Context, notMsg: GTNotificationMessage) {
    }

    /**
     * 消息被点击时回调函数
     */
    override fun onNotificationMessageClicked(context: Context, notMsg: GTNotificationMessage) {
    }

}
