package appcomponent

import app.profile.deps.FeatureDependencies
import app.preferences.PreferenceManager
import resources.ResourceProvider
/**
 * Three unrelated types, each exposed under its type's name.
 */
interface MapperProvider {
    val preferenceManager: PreferenceManager
    val resourceProvider: ResourceProvider
    val featureDependencies: FeatureDependencies
}
