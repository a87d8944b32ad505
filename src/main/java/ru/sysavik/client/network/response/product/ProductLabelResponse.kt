/*
 * Carries the title of a product label, read by Gson from JSON.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName
data class ProductLabelResponse(
    @field:SerializedName("title")
    val title: String
)
