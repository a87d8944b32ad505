/*
 * Lets a pending send hand its undelivered element to a callback when cancelled. tryHandleCancel
 * runs the parent's cancellation first and calls invokeCancelHandler only when that succeeds.
 */
package app.core

import errors.CoroutineExceptions
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import suspension.PendingContinuation
import kotlin.coroutines.CoroutineContext

/**
 * Pending element that passes itself to [onCancellation] once it has been removed without being delivered.
 */
class CancelHandler<E>(
    element: Any?,
    container: PendingContinuation<Unit>,
    val onCancellation: (E) -> Unit
) : PendingSend<E>(element, container) {

    override fun tryHandleCancel(): Boolean {
        val hasBeenCancelled = super.tryHandleCancel()
        if (!hasBeenCancelled) return false

        invokeCancelHandler()

        return true
    }

    override fun invokeCancelHandler() {
        val e = pendingElement
        val context: CoroutineContext = continuation.context

        // An exception thrown by onCancellation is caught and returned rather than thrown, then
        // passed to the handler of the continuation's context.
        onCancellation.callUndeliveredElementCatchingException(e, null)?.let {
            CoroutineExceptions.handle(context, it)
        }
    }
}
