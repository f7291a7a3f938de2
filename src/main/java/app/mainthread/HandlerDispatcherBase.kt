/*
 * Sealed base combining coroutine dispatching with delay support for handler dispatchers.
 */
package app.mainthread

import coroutine.CoroutineBase
import coroutine.Delayable

internal sealed class HandlerDispatcherBase : CoroutineBase(), Delayable
