/*
 * Unwraps a list of T stored under the JSON key list.
 */
package ru.sysavik.client.network.response

import com.google.gson.annotations.SerializedName
data class BaseListResponse<T>(
    @SerializedName("list") val list: List<T>
)
