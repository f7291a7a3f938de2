/*
 * A channel whose buffer always reports itself full and never empty. Its offer path falls back to
 * a select-style offer, and a cleanup path handles senders left over when it closes. An offer
 * loops until it succeeds or meets a closed channel. Cleanup hands each left-over element to the
 * undelivered-element callback, passing on the exception gathered so far, and throws that
 * exception after every node is handled.
 */
package app.channel

import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

public open class UndeliveredChannel<E>(onUndeliveredElement: ((E) -> Unit)?) :
    AbstractChannel<E>(onUndeliveredElement) {

    final override val isBufferAlwaysEmpty = false
    final override val isBufferEmpty: Boolean get() = false
    final override val isBufferAlwaysFull: Boolean get() = true
    final override val isBufferFull: Boolean get() = true

    @Suppress("UNCHECKED_CAST")
    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)

            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                // If offerSelectInternal returns anything other than null or Closed, neither
                // branch matches and the loop retries the plain offer.
                result === OFFER_FAILED -> when (val receive = offerSelectInternal(element)) {
                    null -> return OFFER_SUCCESS
                    is Closed<*> -> return receive
                }
                result is Closed<*> -> return result as Closed<E>
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun cleanupUndelivered(node: Any?, closed: Closed<*>) {
        var undeliveredException: UndeliveredElementException? = null

        fun callUndelivered(element: E) {
            onUndeliveredElement?.let {
                undeliveredException = it.callUndeliveredElementCatchingException(element, undeliveredException)
            }
        }

        when {
            node == null -> {/* ignored */
            }
            node is ArrayList<*> -> {
                // Walks the list from last to first. Plain send elements go to the callback, and
                // other senders are resumed with the close cause.
                for (i in (node.size - 1) downTo 0) {
                    when (val e = node[i] as Sendable<E>) {
                        is ChannelNodes.SendElement<*> -> callUndelivered(e.element as E)
                        else -> e.resumeSendClosed(closed)
                    }
                }
            }
            else -> {
                when (val e = node as Sendable<E>) {
                    is ChannelNodes.SendElement<*> -> callUndelivered(e.element as E)
                    else -> e.resumeSendClosed(closed)
                }
            }
        }

        throw undeliveredException ?: return
    }
}
