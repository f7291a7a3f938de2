/*
 * Stores the push message handler, starts Vivo push registration, and forwards a non-empty token
 * to the handler under the name "vivo".
 */
package app.push

import android.content.Context

/**
 * Vivo推送的消息Token
 */
object VivoPushAgent {

    /**
     * 消息处理类
     */
    var handler: PushMessageHandler? = null
        private set

    fun reportToken(context: Context, requestId: Int) {
        com.vivo.push.a_2.a(context.applicationContext)!!
        val token = com.vivo.push.b_2.c().v()
        // A null or empty token ends here, so the handler is not called.
        if (token == null || token.isEmpty()) {
            return
        }
        if (handler != null) {
            handler!!.sendToken(context, "vivo", token)
        }
    }

    /**
     * 注册推送服务
     * @param context
     */
    fun register(context: Context, messageHandler: PushMessageHandler) {
        // The handler is set before registration so that reportToken, which runs from the
        // callback, can reach it.
        handler = messageHandler
        com.vivo.push.a_2.a(context.applicationContext).b()
        com.vivo.push.a_2.a(context.applicationContext).c { state -> reportToken(context, state) }
    }
}
