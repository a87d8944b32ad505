/*
 * Builds a real AnalyticsManager over Robolectric's application and captures what each analytics
 * path emits. A Timber tree collects AppMetrica log lines, the trackers' result callback collects
 * mirrored events, and an error reporter collects error names. The preferences hold a fixed
 * profile and an express delivery service, and feature toggles come from the swappable toggles
 * lambda. The unconfined scope starts the manager's coroutines on the calling thread. Tests read
 * the captured lists after acting and must call close so the tree is removed.
 */
package analytics

import android.content.Context
import analytics.api.AnalyticsErrorReporter
import app.analytics.AnalyticLoggerEvent
import app.callbacks.ResultCallback
import app.checkout.Profile
import app.data.PreferenceManagerImpl
import app.data.ShopServiceJsonParser
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.RuntimeEnvironment
import picker.Named
import picker.Parameterized
import picker.Selector
import repository2.FeatureToggleRepository
import ru.sysavik.client.entity.feature_toggles.FeatureToggle
import ru.sysavik.client.entity.service.ShopService
import timber.log.Timber

/**
 * The analytics as the app wires them, with the SDKs started as the Application starts them.
 * AppMetrica events are seen in the app's log line "AppmetricaAnalyticEvent = ...", Firebase and
 * AppsFlyer events in the result callback their trackers mirror each event to.
 * Call [close] after the test.
 */
class AnalyticsFixture {

    /** The AppMetrica events the app logged, as "name parameters = {...}" lines. */
    val appMetricaLog = mutableListOf<String>()
    /**
     * The events that the Firebase and AppsFlyer trackers pass to the callback, in the order they
     * arrive.
     */
    val mirrored = mutableListOf<AnalyticLoggerEvent>()
    val errors = mutableListOf<String>()
    /**
     * Tests replace this to change which toggles the repository returns, or to make reading them
     * throw.
     */
    var toggles: () -> List<FeatureToggle> = { emptyList() }

    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only lines with this prefix are kept, with the prefix stripped, so other Timber
            // output never reaches the list.
            if (message.startsWith("AppmetricaAnalyticEvent = ")) appMetricaLog += message.removePrefix("AppmetricaAnalyticEvent = ")
        }
    }

    val context: Context = RuntimeEnvironment.getApplication()
    val preferences = PreferenceManagerImpl(
        context.getSharedPreferences("analytics-test", Context.MODE_PRIVATE), Gson(), ShopServiceJsonParser
    )

    /**
     * A selector that matches no feature, so feature-gated paths stay off in the trackers built
     * with it.
     */
    val noFeatures = object : Selector {
        override fun matches(named: Named) = false
        override fun select(parameters: List<Parameterized>) = Unit
    }

    private val featureToggles = object : FeatureToggleRepository {
        override suspend fun getFeatureToggles() = toggles()
        override suspend fun refreshFeatureToggles() = Unit
        override suspend fun isFeatureEnabled(featureId: Named) = false
    }

    private val callback = object : ResultCallback {
        override fun onResult(action: AnalyticLoggerEvent) {
            mirrored += action
        }
    }

    private val errorReporter = object : AnalyticsErrorReporter {
        override fun reportError(name: String, throwable: Throwable) {
            errors += name
        }

        override fun reportErrorWithParams(throwable: Throwable, params: List<Pair<String, String>>) = Unit
    }

    val manager: AnalyticsManager

    init {
        // The tree is planted before the SDKs start, so lines logged from then on are captured.
        Timber.plant(tree)
        AnalyticsInitializer.init(RuntimeEnvironment.getApplication())
        // This profile supplies the user id and loyalty card that the user-info parameters are
        // checked against.
        preferences.setProfile(
            Profile(
                42, "Ann", "", "Lee", "ann@example.com", "+70000000000", null, "1234 5678",
                false, false, false, emptyList(), true, null
            )
        )
        preferences.setDeliveryShopService(ShopService.create(ShopService.EXPRESS_SERVICE_CODE, "1", "x1", "a1"))
        manager = AnalyticsManager(
            context,
            preferences,
            FirebaseTracker(context, preferences, callback),
            AppsFlyerTracker(context, preferences, noFeatures, callback),
            featureToggles,
            SessionParams(preferences),
            errorReporter,
            CoroutineScope(Dispatchers.Unconfined)
        )
    }

    /** The name of each AppMetrica event logged so far. */
    val appMetricaEvents: List<String>
        get() = appMetricaLog.map { it.substringBefore(" parameters = ") }

    /** The parameters of a logged AppMetrica event. */
    fun parametersOf(line: String): Map<String, String> =
        line.substringAfter("parameters = {").removeSuffix("}").split(", ")
            .associate { it.substringBefore("=") to it.substringAfter("=") }

    fun close() {
        Timber.uproot(tree)
    }
}
