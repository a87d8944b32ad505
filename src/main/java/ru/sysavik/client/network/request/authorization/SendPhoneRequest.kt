/*
 * Wraps a lone phone number in a JSON body under the key phone.
 */
package ru.sysavik.client.network.request.authorization

import com.google.gson.annotations.SerializedName

data class SendPhoneRequest(
    @SerializedName("phone") val phone: String
)
