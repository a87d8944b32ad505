/*
 * Gson response wrapper holding the list of shops read from the shops key.
 */
package ru.sysavik.client.network.response.shop

import com.google.gson.annotations.SerializedName

data class BaseShopResponse(
    @SerializedName("shops")
    val shops: List<ShopResponse>
)
