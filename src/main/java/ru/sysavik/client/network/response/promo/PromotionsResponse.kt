/*
 * Top-level model whose JSON key list maps to promotionsBlockResponse groups.
 */
package ru.sysavik.client.network.response.promo

import com.google.gson.annotations.SerializedName
data class PromotionsResponse(
    @SerializedName(value = "list") val promotionsBlockResponse: List<PromotionsBlockResponse>
)
