/*
 * On invocation, cancels the Retrofit call, with the cause unused.
 */
package app.retrofit

import retrofit2.Call

private class CancelOnThrow(
    private val call: Call<Any>,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
