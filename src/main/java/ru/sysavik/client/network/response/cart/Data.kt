/*
 * Carries the cart payload that CartResponse wraps: basket and unavailable items, prices and
 * discounts, coupons, gifts, bonus points and restriction errors. Nullable properties may be
 * absent from the JSON, while prices, discounts, coupons and availableGifts are declared non-null.
 */
package ru.sysavik.client.network.response.cart

import com.google.gson.annotations.SerializedName
/**
 * basketErrorType is read from the JSON key basketRestrictionErrorType, so its Kotlin name differs
 * from the serialized one. availableGifts has a star-projected element type, so callers get its
 * items untyped.
 */
data class Data(
    @SerializedName("basketRestrictionErrorMessage")
    val basketRestrictionErrorMessage: String?,
    @SerializedName("isBasketRestrictionError")
    val isBasketRestrictionError: Boolean?,
    @SerializedName("elementRestrictionErrorMessage")
    val elementRestrictionErrorMessage: String?,
    @SerializedName("basketItems")
    val basketItems: List<BasketItemResponse>?,
    @SerializedName("price")
    val price: Double,
    @SerializedName("fullPrice")
    val fullPrice: Double,
    @SerializedName("priceUpdated")
    val priceUpdated: Boolean = false,
    @SerializedName("itemCount")
    val itemCount: Int = 0,
    @SerializedName("availableGifts")
    val availableGifts: List<*>,
    @SerializedName("coupons")
    val coupons: List<CouponResponse>,
    @SerializedName("bonusPoints")
    val bonusPoints: Double?,
    @SerializedName("bonusPointsPercentage")
    val bonusPointsPercentage: Double?,
    @SerializedName("basketRestrictionErrorType")
    val basketErrorType: String?,
    @SerializedName("couponsDiscount")
    val couponsDiscount: Double,
    @SerializedName("discount")
    val discount: Double,
    @SerializedName("discountPercentage")
    val discountPercentage: Double,
    @SerializedName("unavailableItems")
    val unavailableItems: List<BasketItemResponse>?
)
