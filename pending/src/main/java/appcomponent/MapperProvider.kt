package appcomponent

import app.profile.deps.FeatureDependencies
import prefs.PreferenceManager
import prefs.ResourceProvider

/**
 * Three unrelated types exposed under numbered mapper names.
 */
interface MapperProvider {
    val firstMapper: PreferenceManager
    val secondMapper: ResourceProvider
    val thirdMapper: FeatureDependencies
}
