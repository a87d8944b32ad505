package factories;

import analytics.AnalyticsEventsImpl;
import analytics.AnalyticsManager;
import analytics.impl.MapScreenAnalyticsTracker;
import app.update.UpdateAnalytics;
import bravimex.BraviMexImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Switching factory of the cart-items graph: kind picks the tracker get() builds (1 builds
 * AnalyticsEventsImpl, 2 builds BraviMexImpl, 3 builds UpdateAnalytics, 4 builds
 * MapScreenAnalyticsTracker); any other kind is a wiring fault.
 */
public final class SwitchingFactory implements Factory {
    public final int kind;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public SwitchingFactory(
            int kind,
            Provider<AnalyticsManager> analyticsManagerProvider) {
        this.kind = kind;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 1:
                return new AnalyticsEventsImpl(analyticsManagerProvider.get());
            case 2:
                return new BraviMexImpl(analyticsManagerProvider.get());
            case 3:
                return new UpdateAnalytics(analyticsManagerProvider.get());
            case 4:
                return new MapScreenAnalyticsTracker(analyticsManagerProvider.get());
            default:
                throw new AssertionError(kind);
        }
    }
}
