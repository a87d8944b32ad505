package appcomponent

import app.profile.deps.FeatureDependencies
import app.preferences.PreferenceManager
import resources.ResourceProvider
/**
 * Three unrelated types exposed under numbered mapper names.
 */
interface MapperProvider {
    val firstMapper: PreferenceManager
    val secondMapper: ResourceProvider
    val thirdMapper: FeatureDependencies
}
