/*
 * Resumes a coroutine with the whole Retrofit Response, so the caller checks the status, headers
 * and body itself.
 */
package app.retrofit

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallbackRawResponse(
    private val continuation: CancellableContinuation<Any?>,
) : Callback<Any> {

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Error status codes resume normally here; only onFailure throws.
        continuation.resume(response)
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
