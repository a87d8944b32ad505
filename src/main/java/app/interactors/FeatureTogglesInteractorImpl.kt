/*
 * Adapts a feature-toggle data source to the FeatureToggleRepository interface, forwarding the
 * list and refresh calls unchanged.
 */
package app.interactors

import picker.Named
import repository.FeatureToggleRepository as FeatureToggleDataSource
import repository2.FeatureToggleRepository
import ru.sysavik.client.entity.feature_toggles.FeatureToggle

class FeatureTogglesInteractorImpl(private val interactor: FeatureToggleDataSource) : FeatureToggleRepository {

    override suspend fun getFeatureToggles(): List<FeatureToggle> = interactor.getFeatureToggles()

    override suspend fun refreshFeatureToggles() = interactor.refreshFeatureToggles()

    /**
     * A toggle the source cannot find, or one whose isActive is null, counts as disabled and gives
     * false.
     */
    override suspend fun isFeatureEnabled(name: Named): Boolean = interactor.getFeatureToggle(name)?.isActive == true
}
