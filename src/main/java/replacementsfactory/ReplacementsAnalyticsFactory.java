package replacementsfactory;

import analytics.AnalyticsManager;
import analytics2.AddressAnalytics;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Switching factory of the cart-items graph: kind picks the tracker get() builds (0 builds
 * AddressAnalytics); any other kind is a wiring fault.
 */
public final class ReplacementsAnalyticsFactory implements Factory {
    public final int kind;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public ReplacementsAnalyticsFactory(
            int kind,
            Provider<AnalyticsManager> analyticsManagerProvider) {
        this.kind = kind;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new AddressAnalytics(analyticsManagerProvider.get());
            default:
                throw new AssertionError(kind);
        }
    }
}
