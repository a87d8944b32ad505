package app.dao

import ru.sysavik.client.entity.feature_toggles.FeatureToggle

interface FeatureToggleDao {
    suspend fun saveAll(toggles: List<FeatureToggle>)

    suspend fun deleteAll()

    /** Deletes all toggles and saves [toggles] in one transaction. */
    suspend fun replaceAll(toggles: List<FeatureToggle>)

    /**
     * Returns null when no toggle with that name is stored.
     */
    suspend fun getByName(name: String): FeatureToggle?

    suspend fun getAll(): List<FeatureToggle>
}
