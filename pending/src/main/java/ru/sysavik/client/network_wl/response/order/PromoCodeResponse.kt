/*
 * Holds a promo code and its description, either of which may be null.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName

data class PromoCodeResponse(
    @SerializedName("code")
    val code: String?,
    @SerializedName("description")
    val description: String?
)
