/*
 * Declares feature toggles: list them all, refresh them, or fetch one by a Named key, which may
 * return null.
 */
package repository

public abstract interface FeatureToggleRepository {

    public abstract suspend fun getFeatureToggles(): List<ru.sysavik.client.entity.feature_toggles.FeatureToggle>

    public abstract suspend fun refreshFeatureToggles()

    public abstract suspend fun getFeatureToggle(p0: picker.Named): ru.sysavik.client.entity.feature_toggles.FeatureToggle?
}
