/*
 * Holds an order address parsed by Gson: parts from city down to door code, full and short text
 * forms, and a nested location.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so a missing city, house or location still ends up null despite
 * the non-null types.
 */
data class AddressResponse(
    @SerializedName("builing") val builing: String?,
    @SerializedName("city") val city: String,
    @SerializedName("comment") val comment: String?,
    @SerializedName("doorcode") val doorcode: String?,
    @SerializedName("entrance") val entrance: String?,
    @SerializedName("floor") val floor: String?,
    @SerializedName("full") val full: String?,
    @SerializedName("house") val house: String,
    @SerializedName("location") val location: LocationResponse,
    @SerializedName("office") val office: String?,
    @SerializedName("plot") val plot: String?,
    @SerializedName("short") val short: String?,
    @SerializedName("street") val street: String?
)
