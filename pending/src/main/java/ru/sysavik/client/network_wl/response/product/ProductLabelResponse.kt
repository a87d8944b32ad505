/*
 * Gson model carrying only the title of a product label.
 */
package ru.sysavik.client.network_wl.response.product

import com.google.gson.annotations.SerializedName

data class ProductLabelResponse(
    @SerializedName("title")
    val title: String
)
