/*
 * Holds whether a shop is active, along with an accompanying message.
 */
package ru.sysavik.client.network.response.shop

import com.google.gson.annotations.SerializedName
data class ShopStatusResponse(
    @SerializedName("active")
    val isActive: Boolean,
    @SerializedName("message")
    val message: String = ""
)
