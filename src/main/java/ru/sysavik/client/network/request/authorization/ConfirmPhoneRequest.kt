/*
 * Pairs a phone number with the code sent to it, for confirmation.
 */
package ru.sysavik.client.network.request.authorization

import com.google.gson.annotations.SerializedName

data class ConfirmPhoneRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("code") val code: String
)
