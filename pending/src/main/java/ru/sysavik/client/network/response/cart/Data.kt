package ru.sysavik.client.network.response.cart

import ka.Json

/**
 * Nullable fields may be missing or null in the response and must be checked before use; price,
 * fullPrice, coupons, availableGifts and the discount values have no default and are required. The
 * JSON key basketRestrictionErrorType maps to basketErrorType, so searches by key name will not
 * find the property. availableGifts is typed List<*>, so its elements need a cast before use.
 */
data class Data(
    @Json("basketRestrictionErrorMessage")
    val basketRestrictionErrorMessage: String?,
    @Json("isBasketRestrictionError")
    val isBasketRestrictionError: Boolean?,
    @Json("elementRestrictionErrorMessage")
    val elementRestrictionErrorMessage: String?,
    @Json("basketItems")
    val basketItems: List<BasketItemResponse>?,
    @Json("price")
    val price: Double,
    @Json("fullPrice")
    val fullPrice: Double,
    @Json("priceUpdated")
    val priceUpdated: Boolean = false,
    @Json("itemCount")
    val itemCount: Int = 0,
    @Json("availableGifts")
    val availableGifts: List<*>,
    @Json("coupons")
    val coupons: List<CouponResponse>,
    @Json("bonusPoints")
    val bonusPoints: Double?,
    @Json("bonusPointsPercentage")
    val bonusPointsPercentage: Double?,
    @Json("basketRestrictionErrorType")
    val basketErrorType: String?,
    @Json("couponsDiscount")
    val couponsDiscount: Double,
    @Json("discount")
    val discount: Double,
    @Json("discountPercentage")
    val discountPercentage: Double,
    @Json("unavailableItems")
    val unavailableItems: List<BasketItemResponse>?
)
