/*
 * Gson-mapped gallery item of a product: a type string, a URL and an integer sort position.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName

data class Gallery(
    @SerializedName("type")
    val type: String,

    @SerializedName("url")
    val url: String,

    @SerializedName("sort")
    val sort: Int
)
