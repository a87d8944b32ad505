/*
 * Holds one entry of a promotion's more-info list: text and picture.
 */
package ru.sysavik.client.network.response.promo

import com.google.gson.annotations.SerializedName
data class MoreInfoItemResponse(
    @SerializedName(value = "text") val text: String?,
    @SerializedName(value = "picture") val picture: String?
)
