/*
 * Holds one basket line parsed from JSON by Gson, matching each property to the key in its
 * @SerializedName and nesting the full ProductResponse.
 */
package ru.sysavik.client.network.response.order

import com.google.gson.annotations.SerializedName
import ru.sysavik.client.network.response.product.ProductResponse

/**
 * This is a plain class, not a data class, so its instances compare by reference.
 */
class BasketItemResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("isWeight") val isWeight: Boolean?,
    @SerializedName("quantity") val quantity: Double,
    @SerializedName("grammarStep") val grammarStep: Int?,
    @SerializedName("required") val required: Float,
    @SerializedName("price") val price: Double,
    @SerializedName("discountPrice") val discountPrice: Float?,
    @SerializedName("positionPrice") val positionPrice: Float,
    @SerializedName("type") val type: String?,
    @SerializedName("product") val product : ProductResponse,
)
