/*
 * Immutable record pairing a toggle's numeric id and name with its on/off state.
 */
package ru.sysavik.client.entity.feature_toggles

data class FeatureToggle(
    val id: Long,
    val name: String,
    val isActive: Boolean
)
