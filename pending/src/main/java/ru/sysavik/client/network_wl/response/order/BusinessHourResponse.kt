/*
 * One weekday's opening and closing times from JSON, with snake_case keys mapped to camelCase and
 * every field nullable.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName

data class BusinessHourResponse(
    @SerializedName("closing_hours") val closingHours: String?,
    @SerializedName("opening_hours") val openingHours: String?,
    @SerializedName("weekday") val weekday: Int?
)
