/*
 * Gson maps a payment status object's id, title and type keys onto this class.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName

data class PaymentStatusResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: Int
)
