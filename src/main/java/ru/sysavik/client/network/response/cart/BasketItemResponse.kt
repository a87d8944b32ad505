package ru.sysavik.client.network.response.cart

import com.google.gson.annotations.SerializedName
import ru.sysavik.client.network.response.product.ProductResponse

/**
 * Ответ сервера с данными об отдельной позиции товара в корзине.
 */
data class BasketItemResponse(
    @SerializedName("basketId")
    val basketId: Long = 0L,
    @SerializedName("isElementRestrictionError")
    val isElementRestrictionError: Boolean = false,
    @SerializedName("product")
    val productResponse: ProductResponse,
    @SerializedName("quantity")
    val quantity: Int = 0,
    @SerializedName("productId")
    val productId: Long,
    @SerializedName("article")
    val article: String,
    @SerializedName("oldPrice")
    val oldPrice: Double?,
    @SerializedName("discountPrice")
    val discountPrice: Double,
    @SerializedName("available")
    val available: Boolean,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("list")
    val list: String = "",
    @SerializedName("grammarStep")
    val grammarStep: Double?,
    @SerializedName("grammar")
    val grammar: Double?,
    @SerializedName("isQuantityChanged")
    val isQuantityChanged: Boolean = false,
    @SerializedName("price")
    val price: Double,
    @SerializedName("positionPrice")
    val positionPrice: Double,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("offerId")
    val offerId: Long = 0L,
    @SerializedName("position")
    val position: Int = 0,
    @SerializedName("positionWeight")
    val positionWeight: Double?,
    @SerializedName("positionVolume")
    val positionVolume: Double?
    )
