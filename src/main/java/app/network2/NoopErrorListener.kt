package app.network2

import com.android.volley.Request
import com.android.volley.RequestQueue

// Matches every request, so all of them get cancelled
internal object NoopErrorListener : RequestQueue.RequestFilter {
    /**
     * The request may be null. It is never read, so no null check is needed.
     */
    override fun apply(request: Request<*>?): Boolean = true
}
