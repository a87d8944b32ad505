package analytics;

import javax.inject.Provider;

import analytics.api.MapScreenEvents;
import analytics.impl.MapScreenEventsTracker;
import app.callbacks.ResultCallback;
import app.dispatch2.DispatcherHolder;
import app.preferences.PreferenceManager;
import dagger.internal.Factory;
import repository2.FeatureToggleRepository;
import resources.ResourceProvider;

/**
 * Builds the graph's MapScreenEvents. The graph hands it the inputs of the other analytics
 * factories too; the events go through the analytics manager alone, so only that one is kept.
 */
public final class MapScreenEventsFactory implements Factory<MapScreenEvents> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public MapScreenEventsFactory(
            Provider<PreferenceManager> preferenceManagerProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<FeatureToggleRepository> featureToggleProvider,
            Provider<ResultCallback> resultCallbackProvider,
            Provider<DispatcherHolder> dispatcherHolderProvider,
            Provider<ResourceProvider> resourceProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public MapScreenEvents get() {
        return new MapScreenEventsTracker(analyticsManagerProvider.get());
    }
}
