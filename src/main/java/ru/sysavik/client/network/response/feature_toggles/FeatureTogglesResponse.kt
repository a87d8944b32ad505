/*
 * Wraps the server's features array, with one FeatureToggleResponse for each flag.
 */
package ru.sysavik.client.network.response.feature_toggles

import com.google.gson.annotations.SerializedName
data class FeatureTogglesResponse(
    @field:SerializedName("features")
    val features: List<FeatureToggleResponse>
)
