package deliveryfactory;

import analytics.AnalyticsManager;
import app.analytics2.AddressAnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Switching factory of the cart-items graph: kind picks the tracker get() builds (2 builds
 * AddressAnalyticsTracker); any other kind is a wiring fault.
 */
public final class DeliveryAnalyticsFactory implements Factory {
    public final int kind;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public DeliveryAnalyticsFactory(
            Provider<AnalyticsManager> analyticsManagerProvider,
            int kind) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 2:
                return new AddressAnalyticsTracker(analyticsManagerProvider.get());
            default:
                throw new AssertionError(kind);
        }
    }
}
