/*
 * Gson model of page SEO text, holding a title plus a meta title and meta description.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName
data class SeoResponse(
    @SerializedName("title")
    val title: String,
    @SerializedName("metaTitle")
    val metaTitle: String,
    @SerializedName("metaDescription")
    val metaDescription: String
)
