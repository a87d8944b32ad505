package ru.sysavik.client.network.response.order

import json.JsonName
import ru.sysavik.client.network.response.product.ProductResponse

/**
 * One basket line as returned by the server. Name, weight flag, grammar step, discount price and
 * type may be absent; quantity, prices and product are required.
 */
class BasketItemResponse(
    @JsonName("name") val name: String?,
    @JsonName("isWeight") val isWeight: Boolean?,
    @JsonName("quantity") val quantity: Double,
    @JsonName("grammarStep") val grammarStep: Int?,
    @JsonName("required") val required: Float,
    @JsonName("price") val price: Double,
    @JsonName("discountPrice") val discountPrice: Float?,
    @JsonName("positionPrice") val positionPrice: Float,
    @JsonName("type") val type: String?,
    @JsonName("product") val product : ProductResponse,
)
