package screenfactory;

import analytics.AnalyticsManager;
import analytics3.RegistrationCardAnalytics;
import dagger.internal.Factory;
import evrelix.PromoAnalyticsTracker;
import javax.inject.Provider;
import picker.Selector;

/**
 * Switching factory of the cart-items graph: kind picks the tracker get() builds (0 builds
 * RegistrationCardAnalytics, 1 builds PromoAnalyticsTracker); any other kind is a wiring fault.
 */
public final class ScreenAnalyticsFactory implements Factory {
    public final int kind;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<Selector> selectorProvider;

    public ScreenAnalyticsFactory(
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<Selector> selectorProvider,
            int kind) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.selectorProvider = selectorProvider;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new RegistrationCardAnalytics(
                        analyticsManagerProvider.get(),
                        selectorProvider.get());
            case 1:
                return new PromoAnalyticsTracker(
                        analyticsManagerProvider.get(),
                        selectorProvider.get());
            default:
                throw new AssertionError(kind);
        }
    }
}
