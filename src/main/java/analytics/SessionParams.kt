package analytics

import app.analytics.AnalyticsData
import app.analytics.AppScreen
import app.preferences.PreferenceManager

/**
 * Parameters every AppMetrica event carries about the session: the user's id, loyalty card and
 * service, and the screen the event comes from.
 */
class SessionParams(private val preferences: PreferenceManager) {

    /**
     * Adds the session parameters to [parameters]; a key the caller gives wins over the same key here.
     */
    fun uniteParameters(screen: AppScreen, parameters: Map<String, String>): Map<String, String> {
        val profile = preferences.profile
        return AnalyticsData(
            userId = profile?.id?.toString().orEmpty(),
            loyaltyCardId = profile?.loyaltyCard?.replace(" ", "").orEmpty(),
            serviceName = preferences.shopService?.serviceName.orEmpty()
        ).toPageMap(screen, parameters)
    }
}
