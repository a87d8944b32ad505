/*
 * One coupon applied to the cart; Data.coupons holds a list of these.
 */
package ru.sysavik.client.network.response.cart

import com.google.gson.annotations.SerializedName
data class CouponResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String
)
