/*
 * Runs after a command completes. A non-empty registration id is first reported to the push
 * handler under "vivo". Then, whether or not an id was given, the command result's status is read
 * and the callback is checked.
 */
package push.vivo

import android.text.TextUtils
import app.push.VivoPushAgent
import java.util.Objects
import org.jaltara.push.receiver.VivoPushReceiver
import push.vivo.model.CommandResult

/** Reports a received registration id to the push handler, then completes the command. */
internal class RegIdRunnable(private val owner: CartAddCallback, private val regId: String, private val result: CommandResult) : Runnable {
    override fun run() {
        // TextUtils.isEmpty is true for both null and empty strings, so neither triggers
        // onRegister.
        if (!TextUtils.isEmpty(regId)) {
            val callback = owner.callback
            val context = owner.context
            // A callback that is not a VivoPushReceiver throws ClassCastException here.
            Objects.requireNonNull(callback as VivoPushReceiver)
            VivoPushAgent.getHandler()?.onRegister(context, "vivo", regId)
        }
        val callback = owner.callback
        val context = owner.context
        result.statusCode()
        result.statusMessage()
        Objects.requireNonNull(callback)
    }
}
