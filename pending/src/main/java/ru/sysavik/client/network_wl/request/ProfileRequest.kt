/*
 * Gson request body with phone, name and email, plus a nullable loyalty card number serialized
 * under the loyalty_card key.
 */
package ru.sysavik.client.network_wl.request

import com.google.gson.annotations.SerializedName
data class ProfileRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("loyalty_card")
    val loyaltyCardNumber: String?
)
