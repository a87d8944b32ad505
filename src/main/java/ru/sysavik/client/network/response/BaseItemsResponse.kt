/*
 * Unwraps a list of T under items, with a nullable count beside it.
 */
package ru.sysavik.client.network.response

import com.google.gson.annotations.SerializedName
data class BaseItemsResponse<T>(
    @SerializedName("items") val items: List<T>,
    @SerializedName("count") val count: Int?
)
