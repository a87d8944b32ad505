/*
 * Carries name, phone, email and birth day, which Gson writes into one JSON object under these
 * keys.
 */
package ru.sysavik.client.network.request.registration

import com.google.gson.annotations.SerializedName
data class RegistrationProfileRequest(
    @SerializedName("name") val name: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("email") val email: String,
    @SerializedName("birthDay") val birthDay: String
)
