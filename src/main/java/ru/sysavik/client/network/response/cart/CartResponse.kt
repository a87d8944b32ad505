/*
 * The top-level cart reply: the payload in data plus a message text.
 */
package ru.sysavik.client.network.response.cart

import com.google.gson.annotations.SerializedName
data class CartResponse(
    @SerializedName("data") val data: Data,
    @SerializedName("message") val message: String = ""
)
