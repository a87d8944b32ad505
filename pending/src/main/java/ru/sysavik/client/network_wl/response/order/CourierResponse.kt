/*
 * Holds only a courier name, read by Gson from the key name.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName
data class CourierResponse(
    @SerializedName("name")
    val name: String
)
