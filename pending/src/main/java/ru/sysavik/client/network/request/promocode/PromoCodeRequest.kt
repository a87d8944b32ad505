package ru.sysavik.client.network.request.promocode

import ka.SerializedName

/**
 * The Kotlin name promoCode is sent under the wire key "coupon".
 */
data class PromoCodeRequest(@SerializedName("coupon") val promoCode: String)
