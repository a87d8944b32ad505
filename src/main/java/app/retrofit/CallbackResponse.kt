/*
 * Resumes a coroutine with the response body on success and throws HttpException for any non-2xx
 * status.
 */
package app.retrofit

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallbackResponse(
    private val continuation: CancellableContinuation<Any?>,
) : Callback<Any> {

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            // An empty successful body still resumes with null here.
            continuation.resume(response.body())
        } else {
            continuation.resumeWithException(HttpException(response))
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        // Network and parsing failures are thrown to the suspended caller.
        continuation.resumeWithException(t)
    }
}
