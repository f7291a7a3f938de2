package app.coroutine

import job.FailedState
import job.JobStates
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.internal.u_2

object ContinuationRunner {
    /**
     * Runs [block] in the current thread and completes [u] with its result.
     * Returns [COROUTINE_SUSPENDED] when the block suspended or the completion is still pending.
     */
    fun <T, R> runUndispatched(u: u_2<T>, r: R, block: (R, Continuation<T>) -> Any?): Any? {
        // An exception thrown by the block becomes a failed result
        val result: Any? = try {
            block(r, u)
        } catch (e: Throwable) {
            FailedState(e)
        }
        // This is an identity check: only the marker object itself means the block suspended, and
        // u is then not completed here.
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = u.T(result)
        if (state === JobStates.PENDING) return COROUTINE_SUSPENDED
        // A failed state is rethrown as its cause, so the caller sees the original exception.
        if (state is FailedState) throw state.cause
        return JobStates.unbox(state)
    }

}
