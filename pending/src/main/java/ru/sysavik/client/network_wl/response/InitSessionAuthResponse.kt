/*
 * Carries the "magneater_uuid" value as magniterId, which is nullable.
 */
package ru.sysavik.client.network_wl.response

import com.google.gson.annotations.SerializedName

data class InitSessionAuthResponse(
    @SerializedName("magneater_uuid") val magniterId: String?
)
