/*
 * Wraps the JSON cities array as a list of City, and the list defaults to empty.
 */
package ru.sysavik.client.network.response.pickup

import com.google.gson.annotations.SerializedName
data class CityResponse(
        @SerializedName("cities") val cities: List<City> = emptyList()
)
