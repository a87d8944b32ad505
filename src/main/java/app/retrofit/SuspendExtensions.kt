/*
 * Throws the given exception only after the coroutine has truly suspended, by resuming it on
 * Dispatchers.Default.
 */
package app.retrofit

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

internal suspend fun suspendAndThrow(e: Exception) {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        Dispatchers.Default.dispatch(
            continuation.context,
            Runnable { continuation.intercepted().resumeWithException(e) }
        )
        // Returning COROUTINE_SUSPENDED makes the caller wait. The dispatched Runnable then
        // resumes through the interceptor, so the exception surfaces on the caller's own
        // dispatcher.
        COROUTINE_SUSPENDED
    }
}
