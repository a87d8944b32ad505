package ru.sysavik.client.network.response.promo

import com.google.gson.annotations.SerializedName
/**
 * Wire keys are hyphenated, so each property is mapped to its JSON name through SerializedName; renaming a
 * property leaves the key unchanged.
 */
data class MarkerResponse(
    @SerializedName(value = "type") val type: String?,
    @SerializedName(value = "position") val position: String?,
    @SerializedName(value = "text") val text: String?,
    @SerializedName(value = "text-color") val textColor: String?,
    @SerializedName(value = "background-color") val backgroundColor: String?
)
