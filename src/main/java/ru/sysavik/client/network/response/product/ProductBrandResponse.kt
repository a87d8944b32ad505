/*
 * Gson model of a product brand: a name and a code, plus a URL that may be null.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName

data class ProductBrandResponse(
    @SerializedName("name")
    val name: String,

    @SerializedName("code")
    val code: String,

    @SerializedName("url")
    val url: String?
)
