/*
 * Wraps an "items" list beside a "count" field; out T allows covariant use.
 */
package ru.sysavik.client.network_wl.response

import com.google.gson.annotations.SerializedName

data class BaseItemsResponse<out T>(
    @SerializedName("items") val items: List<T>,
    @SerializedName("count") val count: Int,
)
