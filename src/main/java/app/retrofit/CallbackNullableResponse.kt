/*
 * Bridges a Retrofit callback to a suspended coroutine. The coroutine resumes with the body, which
 * may be null, for any 2xx status.
 */
package app.retrofit

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallbackNullableResponse(
    private val continuation: CancellableContinuation<Any?>,
) : Callback<Any> {

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            // A successful response with no body, such as a 204, resumes with null.
            continuation.resume(response.body())
        } else {
            // For a non-2xx status, the coroutine throws an HttpException, so the caller can read
            // the status code and error body from it.
            continuation.resumeWithException(HttpException(response))
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        // Transport or conversion errors are thrown at the suspension point unchanged.
        continuation.resumeWithException(t)
    }
}
