/*
 * Runs on behalf of a push task and handles one result. Each constructor fixes a kind code from 0
 * to 5 that pairs an owner type with a result type. run casts both back according to that code.
 * Only kind 4 forwards anything: it hands the notification content to the handler registered with
 * VivoPushAgent. The other kinds read the owner's callback and context and check the data and
 * callback for null.
 */
package push.vivo

import app.push.VivoPushAgent
import java.util.Objects
import org.jaltara.push.receiver.VivoPushReceiver
import push.vivo.model.CommandResult
import push.vivo.model.MessageResult
import push.vivo.model.StatusResult
import push.vivo.model.TransmissionResult
import push.vivo.ups.UpsNotification
import push.vivo.ups.UpsResult

/** Hands a push result to the owning task's callback; [kind] tells which owner and payload it carries. */
internal class PushRunnable private constructor(private val kind: Int, private val owner: Any, private val data: Any) : Runnable {

    constructor(owner: DiaryItemClickListener, data: TransmissionResult) : this(2, owner, data)

    /**
     * This constructor and the CommandResult one share an owner type, so only the kind code (5
     * versus 0) tells the StatusResult and CommandResult cases apart.
     */
    constructor(owner: CouDanActivityGoodsListener, data: StatusResult) : this(5, owner, data)

    constructor(owner: CartAddCallback, data: MessageResult) : this(1, owner, data)

    constructor(owner: CouDanActivityGoodsListener, data: CommandResult) : this(0, owner, data)

    constructor(owner: LoginHelper, data: UpsResult) : this(3, owner, data)

    constructor(owner: ExpandClickListener, data: UpsNotification) : this(4, owner, data)

    override fun run() {
        // Kind 5 has no explicit branch and is handled by else. A kind that does not match the
        // owner's real type fails with a ClassCastException.
        when (kind) {
            0 -> {
                val task = owner as CouDanActivityGoodsListener
                val callback = task.callback
                val context = task.context
                Objects.requireNonNull(data as CommandResult)
                Objects.requireNonNull(data as CommandResult)
                // Throws NullPointerException when the task's callback is null. Nothing else is
                // done with the command result here.
                Objects.requireNonNull(callback)
            }
            1 -> {
                val task = owner as CartAddCallback
                val callback = task.callback
                val context = task.context
                Objects.requireNonNull(data as MessageResult)
                Objects.requireNonNull(data as MessageResult)
                Objects.requireNonNull(data as MessageResult)
                Objects.requireNonNull(callback)
            }
            2 -> {
                val task = owner as DiaryItemClickListener
                val callback = task.callback
                val context = task.context
                Objects.requireNonNull(data as TransmissionResult)
                Objects.requireNonNull(data as TransmissionResult)
                Objects.requireNonNull(data as TransmissionResult)
                Objects.requireNonNull(callback)
            }
            3 -> {
                val task = owner as LoginHelper
                val callback = task.callback
                val context = task.context
                // The bare cast only checks the type. It throws ClassCastException if the data is
                // not a UpsResult.
                data as UpsResult
                Objects.requireNonNull(callback)
            }
            4 -> {
                val task = owner as ExpandClickListener
                val callback = task.callback
                val context = task.context
                val message = data as UpsNotification
                // The callback must be a VivoPushReceiver; otherwise the cast throws before the
                // handler is reached.
                Objects.requireNonNull(callback as VivoPushReceiver)
                val content = message.messageContent()
                // When no handler is registered, the notification is dropped without error.
                VivoPushAgent.getHandler()?.onNotification(context, content)
            }
            else -> {
                val task = owner as CouDanActivityGoodsListener
                val callback = task.callback
                val context = task.context
                Objects.requireNonNull(data as StatusResult)
                Objects.requireNonNull(data as StatusResult)
                Objects.requireNonNull(callback)
            }
        }
    }
}
