/*
 * Cancellation handler that cancels every request in the holder's queue, whatever the reason.
 */
package app.network2

internal class QueueErrorCallback(private val queueHolder: VolleyQueueHolder) : (Throwable?) -> Unit {
    override fun invoke(reason: Throwable?) {
        queueHolder.queue?.cancelAll(NoopErrorListener)
    }
}
