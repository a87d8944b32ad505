/*
 * Keeps one process-wide Volley RequestQueue, built lazily and filled through enqueue. At
 * construction it parks a coroutine in AppScope whose cancellation runs QueueErrorCallback, so all
 * pending requests are cancelled when that scope ends.
 */
package app.network2

import android.content.Context
import app.galvenor.AppScope
import app.galvenor.util.DebugUtils
import app.galvenor.util.ErrorLogger
import cloud.galvenor.mobile_sdk.models.ServiceRequest
import com.android.volley.RequestQueue
import com.android.volley.VolleyLog
import com.android.volley.toolbox.Volley
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class VolleyQueueHolder(context: Context) {

    init {
        ErrorLogger.runCatchingOrUnit {
            VolleyLog.DEBUG = DebugUtils.isDebuggable(context)
            AppScope.scope.launch {
                // Stays suspended until the scope is cancelled, then drops every pending request
                suspendCancellableCoroutine<Unit> {
                    it.invokeOnCancellation(
                        QueueErrorCallback(this@VolleyQueueHolder)
                    )
                }
            }
        }
    }

    /**
     * Built on first access, which can be enqueue or the cancellation handler; Volley is given the
     * application context.
     */
    internal val queue: RequestQueue? by lazy(
        QueueSupplier(context)
    )

    fun enqueue(retrying: ServiceRequest) {
        ErrorLogger.runCatchingOr(Unit) { queue?.add(retrying) }
    }

    private class QueueSupplier(private val context: Context) : (() -> RequestQueue?) {
        override fun invoke(): RequestQueue? {
            return Volley.newRequestQueue(context.applicationContext)
        }
    }

    companion object {

        @Volatile
        private var INSTANCE: VolleyQueueHolder? = null

        /**
         * Double-checked locking: the volatile INSTANCE is read without the lock, then again
         * inside it, so racing first calls build one holder; later calls ignore their context. The
         * result is nullable.
         */
        fun get(context: Context) = ErrorLogger.runCatchingOr<VolleyQueueHolder?>(null) {
            INSTANCE ?: synchronized(this@Companion) {
                INSTANCE ?: VolleyQueueHolder(context).also {
                    INSTANCE = it
                }
            }
        }
    }
}
