/*
 * Gives one feature flag from the server: its numeric id, its name and its is_active state.
 */
package ru.sysavik.client.network.response.feature_toggles

import com.google.gson.annotations.SerializedName
data class FeatureToggleResponse(
    @field:SerializedName("id")
    val id: Long,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("is_active")
    val isActive: Boolean
)
