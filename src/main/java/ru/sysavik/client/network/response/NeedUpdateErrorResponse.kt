/*
 * Error body telling the client to update, with a hard or soft type.
 */
package ru.sysavik.client.network.response

import com.google.gson.annotations.SerializedName

data class NeedUpdateErrorResponse(
    @SerializedName("code")
    val code: String?,
    @SerializedName("error")
    val error: String?,
    @SerializedName("data")
    val data: Data?
) {
    data class Data(
        @SerializedName("type")
        val type: UpdateType?
    )

    /**
     * Gson maps lowercase "hard" and "soft" to these constants and turns any other value into
     * null.
     */
    enum class UpdateType {
        @SerializedName("hard")
        Hard,

        @SerializedName("soft")
        Soft
    }
}
