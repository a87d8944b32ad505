package ru.sysavik.client.network.response.feature_toggles

import json.Json

/**
 * isActive carries the JSON key "is_active"; id and name have no defaults.
 */
data class FeatureToggleResponse(
    @field:Json("id")
    val id: Long,
    @field:Json("name")
    val name: String,
    @field:Json("is_active")
    val isActive: Boolean
)
