package ru.sysavik.client.network.response

import ka.SerializedName

/**
 * Generic wrapper for payloads delivered as an array under "list".
 */
data class BaseListResponse<T>(
    @SerializedName("list") val list: List<T>
)
