package replacementfactory;

import analytics.AnalyticsManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import picker.Selector;
import replacements.ReplacementsAnalyticsImpl;
import replacements.ReplacementsListenerAdapter;

/**
 * Switching factory of the cart-items graph: kind picks the tracker get() builds (0 builds the
 * replacements-screen listener over ReplacementsAnalyticsImpl); any other kind is a wiring fault.
 */
public final class ReplacementAnalyticsFactory implements Factory {
    public final int kind;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<Selector> selectorProvider;

    public ReplacementAnalyticsFactory(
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
                return new ReplacementsListenerAdapter(
                        new ReplacementsAnalyticsImpl(analyticsManagerProvider.get(), selectorProvider.get()));
            default:
                throw new AssertionError(kind);
        }
    }
}
