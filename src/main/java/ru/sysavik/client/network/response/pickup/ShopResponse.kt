/*
 * Wraps the JSON shops array as a list of Shop, and the list defaults to empty.
 */
package ru.sysavik.client.network.response.pickup

import com.google.gson.annotations.SerializedName
data class ShopResponse(
        @SerializedName("shops") val shops: List<Shop> = emptyList()
)
