/*
 * Holds integer sums for the minimum order and for free delivery, plus a next-threshold text that
 * may be null.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName

data class RequirementsResponse(
    @SerializedName("next_delivery_threshold")
    val nextDeliveryThreshold: String?,
    @SerializedName("sum_to_free_delivery")
    val sumToFreeDelivery: Int,
    @SerializedName("sum_to_min_order")
    val sumToMinOrder: Int
)
