/*
 * Declares calls to list and refresh feature toggles, and to check whether one is enabled by a
 * Named id.
 */
package repository2

import picker.Named
import ru.sysavik.client.entity.feature_toggles.FeatureToggle

interface FeatureToggleRepository {

    suspend fun getFeatureToggles(): List<FeatureToggle>

    suspend fun refreshFeatureToggles()

    suspend fun isFeatureEnabled(featureId: Named): Boolean
}
