/*
 * Changes a cart entry in a shop; cartId is sent under the key basketId.
 */
package ru.sysavik.client.network.request.cart

import com.google.gson.annotations.SerializedName

/**
 * Quantity is nullable, unlike in AddProductToCartRequest.
 */
data class UpdateCartRequest(
    @SerializedName("basketId") val cartId: String,
    @SerializedName("quantity") val quantity: Int?,
    @SerializedName("shopId") val shopId: String
)
