/*
 * Gson model pairing a product brand's code with its display name.
 */
package ru.sysavik.client.network_wl.response.product

import com.google.gson.annotations.SerializedName

data class ProductBrandResponse(
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String
)
