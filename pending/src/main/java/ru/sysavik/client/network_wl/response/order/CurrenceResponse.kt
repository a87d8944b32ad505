/*
 * Pairs a code string with a sing string; Gson reads both from keys of the same names.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName
data class CurrenceResponse(
    @SerializedName("code")
    val code: String,
    @SerializedName("sing")
    val sing: String
)
