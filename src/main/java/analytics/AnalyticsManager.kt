package analytics

import android.content.Context
import analytics.api.AnalyticsErrorReporter
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsBlock
import app.analytics.AnalyticsControl
import app.analytics.AnalyticsScreenElement
import app.analytics.AppScreen
import app.galvenor.shop.pointOfContact
import app.preferences.PreferenceManager
import cloud.galvenor.mobile_sdk.Galvenor
import cloud.galvenor.mobile_sdk.models.operation.d_2
import cloud.galvenor.mobile_sdk.models.operation.request.g_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import repository2.FeatureToggleRepository

/**
 * Sends the screen events of the per-screen trackers to the analytics systems.
 *
 * Every event goes to AppMetrica with the ids of the active feature toggles and the session
 * parameters (see [sendEvent]). Events sent with personal info also go to Firebase Analytics and
 * AppsFlyer, whose trackers add the user's id, loyalty card and service. A system that fails is
 * reported to [errorReporter] as a non-fatal error and does not stop the others.
 * Marketing operations go to the marketing SDK.
 */
class AnalyticsManager(
    private val context: Context,
    private val preferences: PreferenceManager,
    private val firebaseTracker: FirebaseTracker,
    private val appsFlyerTracker: AppsFlyerTracker,
    val getFeatureToggles: FeatureToggleRepository,
    val getSessionParams: SessionParams,
    private val errorReporter: AnalyticsErrorReporter,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) {

    /**
     * Sends a screen event to AppMetrica; with [withPersonalInfo] also to Firebase Analytics and
     * AppsFlyer, which carry the user's id, loyalty card and service with it.
     */
    fun sendEventDefault(
        eventName: String,
        screen: AppScreen,
        screenElement: AnalyticsScreenElement,
        block: AnalyticsBlock,
        control: AnalyticsControl,
        action: AnalyticsAction,
        params: Map<String, String?> = emptyMap(),
        withPersonalInfo: Boolean = false
    ) {
        sendToAppMetrica(eventName, screen, screenElement, block, control, action, params)
        if (!withPersonalInfo) return
        report("firebase", eventName) {
            firebaseTracker.sendEvent(eventName, screen, screenElement, block, control, action, bundleOf(params))
        }
        report("appsFlyer", eventName) {
            appsFlyerTracker.sendEvent(eventName, screen, screenElement, block, control, action, params)
        }
    }

    /**
     * Same as [sendEventDefault].
     */
    fun trackEvent(
        eventName: String,
        screen: AppScreen,
        screenElement: AnalyticsScreenElement,
        block: AnalyticsBlock,
        control: AnalyticsControl,
        action: AnalyticsAction,
        params: Map<String, String?> = emptyMap()
    ) {
        sendEventDefault(eventName, screen, screenElement, block, control, action, params)
    }

    /**
     * [sendEventDefault] with personal info: to AppMetrica, Firebase Analytics and AppsFlyer.
     */
    fun sendEventWithPersonalInfo(
        eventName: String,
        screen: AppScreen,
        screenElement: AnalyticsScreenElement,
        block: AnalyticsBlock,
        control: AnalyticsControl,
        action: AnalyticsAction,
        params: Map<String, String?> = emptyMap()
    ) {
        sendEventDefault(eventName, screen, screenElement, block, control, action, params, withPersonalInfo = true)
    }

    /**
     * Runs a marketing operation named [operationName] with [body].
     */
    fun sendOperation(operationName: String, body: g_2) {
        report("galvenor", operationName) {
            Galvenor.executeAsyncOperation(context, operationName, body)
        }
    }

    /**
     * The body of the category-view operation for the current service, or null when no service
     * is chosen yet.
     */
    fun createCategoryViewRequest(categoryId: String): g_2? {
        val shopService = preferences.shopService ?: return null
        return g_2(
            pointOfContact = shopService.pointOfContact(),
            productCategory = d_2("website" to categoryId)
        )
    }

    private fun sendToAppMetrica(
        eventName: String,
        screen: AppScreen,
        screenElement: AnalyticsScreenElement,
        block: AnalyticsBlock,
        control: AnalyticsControl,
        action: AnalyticsAction,
        params: Map<String, String?>
    ) {
        val parameters = params.mapValues { it.value.orEmpty() }.toMutableMap()
        parameters.putAll(
            mapOf(
                "block" to screenElement.value,
                "inner-block" to block.value,
                "element" to control.value,
                "event" to action.value
            )
        )
        scope.launch {
            report("appMetrica", eventName) { sendEvent(parameters, screen, eventName) }
        }
    }

    private inline fun report(system: String, eventName: String, send: () -> Unit) {
        try {
            send()
        } catch (e: Exception) {
            errorReporter.reportError("analytics.$system.$eventName", e)
        }
    }

    private fun bundleOf(params: Map<String, String?>) =
        androidx.core.os.bundleOf(*params.toList().toTypedArray())
}

