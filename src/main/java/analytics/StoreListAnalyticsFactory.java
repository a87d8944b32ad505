/*
 * Dagger factory behind the graph's StoreListAnalytics binding. The graph passes the four
 * providers into the constructor once, and each get() resolves all of them and wraps them in a new
 * AppsFlyerTracker.
 */
package analytics;

import android.content.Context;

import javax.inject.Provider;

import analytics.api.StoreListAnalytics;
import app.callbacks.ResultCallback;
import app.preferences.PreferenceManager;
import dagger.internal.Factory;
import picker.Selector;

/**
 * Builds the AppsFlyer tracker (the graph's StoreListAnalytics) from its four providers.
 */
public final class StoreListAnalyticsFactory implements Factory<StoreListAnalytics> {
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceManager> preferenceManagerProvider;
    private final Provider<Selector> selectorProvider;
    private final Provider<ResultCallback> resultCallbackProvider;

    public StoreListAnalyticsFactory(
            Provider<Context> contextProvider,
            Provider<PreferenceManager> preferenceManagerProvider,
            Provider<Selector> selectorProvider,
            Provider<ResultCallback> resultCallbackProvider) {
        this.contextProvider = contextProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.selectorProvider = selectorProvider;
        this.resultCallbackProvider = resultCallbackProvider;
    }

    @Override
    public StoreListAnalytics get() {
        // Nothing is cached here, so two get() calls give two trackers. The arguments follow the
        // tracker constructor's order, the same order AnalyticsModuleFactory uses for its own
        // AppsFlyer tracker.
        return new AppsFlyerTracker(
                contextProvider.get(),
                preferenceManagerProvider.get(),
                selectorProvider.get(),
                resultCallbackProvider.get());
    }
}
