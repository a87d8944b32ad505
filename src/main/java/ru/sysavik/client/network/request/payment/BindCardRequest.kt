/*
 * Request body whose properties Gson maps to snake_case JSON keys; only imVersion has no default,
 * so every caller must pass it, even as null.
 */
package ru.sysavik.client.network.request.payment

import com.google.gson.annotations.SerializedName
data class BindCardRequest(
    @SerializedName("success_url") val successUrl: String? = null,
    @SerializedName("deep_link") val deepLink: String? = null,
    @SerializedName("os_type") val osType: String? = null,
    @SerializedName("im_version") val imVersion: String?,
)
