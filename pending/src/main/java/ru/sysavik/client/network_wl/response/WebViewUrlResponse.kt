/*
 * Carries a single "url" string read from the JSON reply.
 */
package ru.sysavik.client.network_wl.response

import com.google.gson.annotations.SerializedName

data class WebViewUrlResponse(
    @SerializedName("url") val url: String,
)
