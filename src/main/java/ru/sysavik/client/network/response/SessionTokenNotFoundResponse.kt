/*
 * Gson maps an error body holding a message and a nested data object whose code can be checked
 * against TOKEN_NOT_FOUND_CODE.
 */
package ru.sysavik.client.network.response

import com.google.gson.annotations.SerializedName

data class SessionTokenNotFoundResponse(
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: SessionTokenNotFoundData?
) {

    data class SessionTokenNotFoundData(
        @SerializedName("code")
        val code: String
    )

    companion object {
        const val TOKEN_NOT_FOUND_CODE = "TOKEN_NOT_FOUND"
    }
}
