/*
 * Suspending AnalyticsManager helper that adds active toggle ids to an event, merges in session
 * parameters, logs the result and reports it.
 */
package analytics

import app.analytics.AppScreen
import com.yandex.metrica.YandexMetrica
import logging.AppLogger

/**
 * Adds the ids of active feature toggles to [parameters] under "features"
 * and reports the event to AppMetrica.
 */
internal suspend fun AnalyticsManager.sendEvent(
    parameters: MutableMap<String, String>,
    screen: AppScreen,
    eventName: String,
) {
    // A failure while reading toggles is logged and turns into null, so the event is still
    // reported.
    val globalParameters = try {
        getFeatureToggles
            .getFeatureToggles()
            .filter { it.isActive }
            .map { it.id }
    } catch (e: Exception) {
        AppLogger.log(e, "Get feature toggles exception: ", e.message)
        null
    }

    // This writes into the caller's map. Ids are joined with ";", so ids a and b give "a;b".
    parameters["features"] =
        globalParameters?.joinToString(";").orEmpty()

    val analyticParameters = getSessionParams.uniteParameters(screen, parameters)
    AppLogger.logD("AppmetricaAnalyticEvent = $eventName parameters = $analyticParameters")
    YandexMetrica.reportEvent(eventName, analyticParameters)
}
