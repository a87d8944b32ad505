/*
 * Holds the promo code, which Gson serializes under the JSON key coupon.
 */
package ru.sysavik.client.network.request.promocode

import com.google.gson.annotations.SerializedName
data class PromoCodeRequest(@SerializedName("coupon") val promoCode: String)
