/*
 * Gson model carrying a latitude and longitude pair under JSON keys lat and lon.
 */
package ru.sysavik.client.catalog_impl_wl.ui.catalog.catalog_webview.webview

import com.google.gson.annotations.SerializedName

internal data class RequestCurrentPositionResponse(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lon")
    val lon: Double,
)
