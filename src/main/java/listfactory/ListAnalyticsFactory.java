package listfactory;

import analytics.AnalyticsManager;
import app.analytics.delivery.DeliveryAddressModalTracker;
import app.checkout2.CheckoutAnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;
import picker.Selector;

/**
 * Switching factory of the cart-items graph: kind picks the tracker get() builds (0 builds
 * CheckoutAnalyticsTracker, 1 builds DeliveryAddressModalTracker); any other kind is a wiring
 * fault.
 */
public final class ListAnalyticsFactory implements Factory {
    public final int kind;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<Selector> selectorProvider;

    public ListAnalyticsFactory(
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
                return new CheckoutAnalyticsTracker(
                        analyticsManagerProvider.get(),
                        selectorProvider.get());
            case 1:
                return new DeliveryAddressModalTracker(
                        analyticsManagerProvider.get(),
                        selectorProvider.get());
            default:
                throw new AssertionError(kind);
        }
    }
}
