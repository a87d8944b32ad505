package analytics

import android.content.Context
import app.callbacks.ResultCallback
import app.dispatch2.DispatcherHolder
import app.preferences.PreferenceManager
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import picker.Selector
import repository2.FeatureToggleRepository

/**
 * Builds the [AnalyticsManager] the per-screen trackers send through: Firebase and AppsFlyer
 * trackers over the same preferences and result callback, Crashlytics for the failures, and a
 * scope on the graph's dispatcher. A factory, not a singleton: each get() builds a new manager.
 */
class AnalyticsModuleFactory(
    private val preferenceManagerProvider: Provider<PreferenceManager>,
    private val featureToggleProvider: Provider<FeatureToggleRepository>,
    private val selectorProvider: Provider<Selector>,
    private val resultCallbackProvider: Provider<ResultCallback>,
    private val dispatcherHolderProvider: Provider<DispatcherHolder>,
    private val contextProvider: Provider<Context>
) : Factory<AnalyticsManager> {

    override fun get(): AnalyticsManager {
        val context = contextProvider.get()
        val preferences = preferenceManagerProvider.get()
        val callback = resultCallbackProvider.get()
        return AnalyticsManager(
            context,
            preferences,
            FirebaseTracker(context, preferences, callback),
            AppsFlyerTracker(context, preferences, selectorProvider.get(), callback),
            featureToggleProvider.get(),
            SessionParams(preferences),
            CrashlyticsLogger(),
            CoroutineScope(SupervisorJob() + dispatcherHolderProvider.get().dispatcher)
        )
    }
}
