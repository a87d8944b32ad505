/*
 * Builds a new OrderScreenAnalytics on each get() when kind is 1, from one get() on the analytics
 * manager provider and one on the selector provider.
 */
package flowfactory;

import analytics.AnalyticsManager;
import analytics.OrderScreenAnalytics;
import dagger.internal.Factory;
import javax.inject.Provider;
import picker.Selector;

/**
 * Switching factory of the cart-items graph: kind picks the tracker get() builds (1 builds
 * OrderScreenAnalytics); any other kind is a wiring fault.
 */
public final class FlowAnalyticsFactory implements Factory {
    public final int kind;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    /**
     * Typed providers, so get() needs no casts.
     */
    private final Provider<Selector> selectorProvider;

    public FlowAnalyticsFactory(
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
            case 1:
                return new OrderScreenAnalytics(
                        analyticsManagerProvider.get(),
                        selectorProvider.get());
            default:
                // Any other kind throws AssertionError before a provider is called, and the
                // constructor never checks kind.
                throw new AssertionError(kind);
        }
    }
}
