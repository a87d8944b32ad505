/*
 * Holds one status entry with an integer id, a title and a date kept as a raw string.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName

data class StatusResponse(
    @SerializedName("date")
    val date: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String
)
