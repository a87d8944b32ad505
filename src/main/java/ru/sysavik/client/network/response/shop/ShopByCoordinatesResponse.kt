/*
 * Pairs a list of shops with an optional webview string decoded from JSON.
 */
package ru.sysavik.client.network.response.shop

import com.google.gson.annotations.SerializedName

data class ShopByCoordinatesResponse(
    @SerializedName("shops")
    val shops: List<ShopResponse>,
    @SerializedName("webview")
    val webview: String?
)
