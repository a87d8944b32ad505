/*
 * Asks to add an offer, by id, in a given quantity from one shop.
 */
package ru.sysavik.client.network.request.cart

import com.google.gson.annotations.SerializedName

data class AddProductToCartRequest(
    @SerializedName("id") val offerId: Long,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("shopId") val shopId: String
)
