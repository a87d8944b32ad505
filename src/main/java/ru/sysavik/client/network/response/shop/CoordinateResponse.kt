package ru.sysavik.client.network.response.shop

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A shop's point, with the latitude as x and the longitude as y, as the shop_by_point query
 * sends them.
 */
data class CoordinateResponse(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
) : Serializable
