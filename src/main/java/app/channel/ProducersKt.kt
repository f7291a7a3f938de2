/*
 * Starts a coroutine that sends into a new channel and returns that coroutine as the receiving
 * end, plus a helper that keeps a producer suspended until its channel closes. awaitClose must run
 * in the producer's own coroutine. It runs its cleanup block once, whether the wait ends normally
 * or by an exception, and rethrows that exception.
 */
package app.channel

import app.coroutines.CoroutineScope
import app.coroutines.Job
import app.coroutines.newCoroutineContext
import app.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.BufferOverflow

public suspend fun awaitClose(producer: ProducerScope<*>, block: () -> Unit) {
    if (coroutineContext[Job] !== producer) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        suspendCancellableCoroutine<Unit> {
            // Closing the channel resumes the wait. Cancellation instead throws out of
            // suspendCancellableCoroutine into the catch below.
            producer.invokeOnClose { _ -> it.resume(Unit) }
        }
    } catch (e: Throwable) {
        block()
        throw e
    }

    block()
}

public fun <E> produce(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: Int = 1,
    onCompletion: ((Throwable?) -> Unit)? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = scope.newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    if (onCompletion != null) coroutine.invokeOnCompletion(onCancelling = false, invokeImmediately = true, handler = onCompletion)
    coroutine.start(start, coroutine, block)
    return coroutine
}
