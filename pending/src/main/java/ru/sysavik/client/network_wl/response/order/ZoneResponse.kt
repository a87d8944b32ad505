/*
 * Gson model of one zone: a hole flag plus its raw, untyped points.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName

data class ZoneResponse(
    @SerializedName("is_hole")
    val isHole: Boolean,
    @SerializedName("points")
    val points: List<Any>,
)
