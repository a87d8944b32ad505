/*
 * Maps a price category JSON object with an integer id, a name and a fractional value.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName

data class PriceCategoryResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: Float
)
