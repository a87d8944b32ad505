/*
 * Gson request body carrying one pay token under the JSON key payToken.
 */
package ru.sysavik.client.network_wl.request

import com.google.gson.annotations.SerializedName
data class CreateOrderRequest(
    @SerializedName("payToken")
    val payToken: String
)
