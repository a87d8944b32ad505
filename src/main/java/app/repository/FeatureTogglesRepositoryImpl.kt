package app.repository

import app.config.AppConfig
import app.profile.deps.FeatureDependencies
import app.preferences.PreferenceManager
import logging.AppLogger
import picker.Named
import repository.FeatureToggleRepository
import ru.sysavik.client.entity.feature_toggles.FeatureToggle
import ru.sysavik.client.network.service.FeatureTogglesService
import java.util.concurrent.CancellationException

/**
 * Toggles are read from local storage; only updateFeatureToggles contacts the service.
 */
internal class FeatureTogglesRepositoryImpl(
    private val service: FeatureTogglesService,
    private val configuration: AppConfig,
    private val appDatabaseManager: FeatureDependencies,
    private val preferenceManager: PreferenceManager,
) : FeatureToggleRepository {

    override suspend fun getFeatureToggles(): List<FeatureToggle> {
        return appDatabaseManager.getRouter().getAll()
    }

    override suspend fun refreshFeatureToggles() {
        val toggles = fetchRemoteFeatureToggles()
        // The fetch runs before the delete, so the local table is only cleared once the remote
        // call has finished; a failed fetch yields the stored toggles, so they are kept as they
        // are. The new toggles replace the old in one transaction: a toggle read meanwhile
        // (HOME's pickup switch on its resume) never finds the table empty.
        appDatabaseManager.getRouter().replaceAll(toggles)
    }

    override suspend fun getFeatureToggle(namespace: Named): FeatureToggle? {
        return appDatabaseManager.getRouter().getByName(namespace.name)
    }

    // Falls back to the stored toggles on any failure except cancellation
    private suspend fun fetchRemoteFeatureToggles(): List<FeatureToggle> = try {
        val featureToggles = service.getFeatureToggles(
            deviceId = preferenceManager.appMetricaDeviceId ?: "UNDEFINED",
            versionName = configuration.versionName,
            platform = "Android",
            namespace = "ecom",
        ).features
        // Only id, name and isActive are carried over from the network model into the stored
        // entity.
        featureToggles.map { featureToggle ->
            FeatureToggle(
                id = featureToggle.id,
                name = featureToggle.name,
                isActive = featureToggle.isActive,
            )
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so coroutine cancellation still propagates instead of being
        // swallowed into a fallback result.
        if (e is CancellationException) {
            throw CancellationException("fetchFeatureToggles request is cancelled")
        }
        AppLogger.error(e, "Fetch remote feature toggles exception: ", e.message)
        appDatabaseManager.getRouter().getAll()
    }

}
