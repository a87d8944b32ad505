/*
 * Wraps a payload of any type T found under the JSON "data" key.
 */
package ru.sysavik.client.network_wl.response

import com.google.gson.annotations.SerializedName

data class BaseDataResponse<T>(
    @SerializedName("data") val data: T
)
