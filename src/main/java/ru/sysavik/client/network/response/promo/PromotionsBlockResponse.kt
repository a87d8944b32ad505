/*
 * Named group of Promotions; the name is nullable while list is not.
 */
package ru.sysavik.client.network.response.promo

import com.google.gson.annotations.SerializedName
data class PromotionsBlockResponse(
    @SerializedName(value = "name")
    val name: String?,
    @SerializedName(value = "list")
    val list: List<Promotions>
)
