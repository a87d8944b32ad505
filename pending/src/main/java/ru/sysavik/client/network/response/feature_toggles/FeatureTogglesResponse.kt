package ru.sysavik.client.network.response.feature_toggles

import json.Json

/**
 * features is non-nullable and has no default.
 */
data class FeatureTogglesResponse(
    @field:Json("features")
    val features: List<FeatureToggleResponse>
)
