/*
 * Session-token error body whose nested data code can be checked against the companion's token
 * codes.
 */
package ru.sysavik.client.network.response

import com.google.gson.annotations.SerializedName

data class SessionTokenErrorResponse(
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: Data?
) {

    /**
     * Inside this class, this nested Data shadows the package-level Data.
     */
    data class Data(
        @SerializedName("code")
        val code: String
    )

    companion object {

        const val TOKEN_NOT_FOUND_CODE = "TOKEN_NOT_FOUND"
        const val TOKEN_EXPIRED_CODE = "TOKEN_EXPIRED"
    }
}
