/*
 * Unwraps a payload of any type T from the JSON data field.
 */
package ru.sysavik.client.network.response

import com.google.gson.annotations.SerializedName
data class BaseDataResponse<T>(
    @SerializedName("data") val data: T
)
