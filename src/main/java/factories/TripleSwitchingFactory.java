/*
 * Builds a new CartScreenAnalytics on each get() when kind is 2, calling get() once on the
 * analytics manager, preference manager and selector providers, in that order.
 */
package factories;

import analytics.AnalyticsManager;
import app.preferences.PreferenceManager;
import cart.CartScreenAnalytics;
import dagger.internal.Factory;
import javax.inject.Provider;
import picker.Selector;

/**
 * Switching factory of the cart-items graph: kind picks the tracker get() builds (2 builds
 * CartScreenAnalytics); any other kind is a wiring fault.
 */
public final class TripleSwitchingFactory implements Factory {
    public final int kind;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<PreferenceManager> preferenceManagerProvider;
    /**
     * All three providers are typed, so unlike the repository factories no casts are needed; get()
     * still returns Object.
     */
    private final Provider<Selector> selectorProvider;

    public TripleSwitchingFactory(
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<PreferenceManager> preferenceManagerProvider,
            Provider<Selector> selectorProvider,
            int kind) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.selectorProvider = selectorProvider;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 2:
                return new CartScreenAnalytics(
                        analyticsManagerProvider.get(),
                        preferenceManagerProvider.get(),
                        selectorProvider.get());
            default:
                // The constructor accepts any kind; anything but 2 throws here without calling the
                // providers.
                throw new AssertionError(kind);
        }
    }
}
