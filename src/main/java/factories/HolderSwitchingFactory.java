package factories;

import analytics.AnalyticsManager;
import analytics.CategoryScreenAnalytics;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Switching factory of the cart-items graph: kind picks the tracker get() builds (3 builds
 * CategoryScreenAnalytics); any other kind is a wiring fault.
 */
public final class HolderSwitchingFactory implements Factory {
    public final int kind;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public HolderSwitchingFactory(
            Provider<AnalyticsManager> analyticsManagerProvider,
            int kind) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 3:
                return new CategoryScreenAnalytics(analyticsManagerProvider.get());
            default:
                throw new AssertionError(kind);
        }
    }
}
