/*
 * Holds a city's name and region, and either one may be null.
 */
package ru.sysavik.client.network.response.pickup

import com.google.gson.annotations.SerializedName
data class City(
        @SerializedName("name") val name: String?,
        @SerializedName("region") val region: String?
)
