/*
 * Gson response model for a count and page size, each zero when missing from JSON.
 */
package ru.sysavik.client.network.response.promo

import com.google.gson.annotations.SerializedName
data class PromoProductsResponse(
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("pageSize")
    val pageSize: Int = 0
)
