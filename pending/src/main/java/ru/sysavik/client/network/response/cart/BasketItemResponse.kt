package ru.sysavik.client.network.response.cart

import ka.b_2
import ru.sysavik.client.network.response.product.ProductResponse

/**
 * Ответ сервера с данными об отдельной позиции товара в корзине.
 */
data class BasketItemResponse(
    @b_2("basketId")
    val basketId: Long = 0L,
    @b_2("isElementRestrictionError")
    val isElementRestrictionError: Boolean = false,
    @b_2("product")
    val productResponse: ProductResponse,
    @b_2("quantity")
    val quantity: Int = 0,
    @b_2("productId")
    val productId: Long,
    @b_2("article")
    val article: String,
    @b_2("oldPrice")
    val oldPrice: Double?,
    @b_2("discountPrice")
    val discountPrice: Double,
    @b_2("available")
    val available: Boolean,
    @b_2("type")
    val type: String = "",
    @b_2("list")
    val list: String = "",
    @b_2("grammarStep")
    val grammarStep: Double?,
    @b_2("grammar")
    val grammar: Double?,
    @b_2("isQuantityChanged")
    val isQuantityChanged: Boolean = false,
    @b_2("price")
    val price: Double,
    @b_2("positionPrice")
    val positionPrice: Double,
    @b_2("name")
    val name: String = "",
    @b_2("offerId")
    val offerId: Long = 0L,
    @b_2("position")
    val position: Int = 0,
    @b_2("positionWeight")
    val positionWeight: Double?,
    @b_2("positionVolume")
    val positionVolume: Double?
    )
