package app.chat

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadCallback internal constructor(
    private val onResult: (Int, String) -> Unit, val call: Call<String>
) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        onResult(response.code(), response.message())
        Log.d(
            "UPLOAD_TEST",
            "Success upload - ${response.message()} ${response.body()}; ${response.code()}; ${this.call.request().url}"
        )
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        // onResult is called with 408 and empty text when the message is exactly "timeout".
        // Other failures are reported with code 0 and the failure message.
        when (t.message) {
            "timeout" -> onResult(408, "")
            else -> onResult(0, t.message ?: "")
        }
        Log.d(
            "UPLOAD_TEST",
            "Fail upload! - ${t.message};"
        )
    }
}
