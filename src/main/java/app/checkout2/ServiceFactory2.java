/*
 * Dagger factory whose int type picks what get() builds from its two providers: a checkout
 * analytics tracker, a delivery address modal tracker, a push topic manager or a pickup
 * repository. Both providers are read on every get() call, and every call constructs a new object.
 */
package app.checkout2;

import android.content.Context;

import analytics.AnalyticsManager;

import app.analytics.delivery.DeliveryAddressModalTracker;
import app.config.AppConfig;
import app.repository.PickupRepositoryImpl;

import picker.Selector;

import app.preferences.PreferenceManager;
import push.impl.PushTopicManager;

import ru.sysavik.client.network.service.PickupService;

import dagger.internal.Factory;

public final class ServiceFactory2 implements Factory {

    public final int type;
    private final javax.inject.Provider primary;
    private final javax.inject.Provider secondary;

    /**
     * The casts in get() require both providers to supply the types that match type; a mismatch
     * throws ClassCastException when get() runs.
     */
    public ServiceFactory2(javax.inject.Provider provider, javax.inject.Provider provider2, int i) {
        this.type = i;
        this.primary = provider;
        this.secondary = provider2;
    }

    @Override
    public final Object get() {
        // Создаваемый объект выбирается по type
        switch (this.type) {
            case 0:
                AnalyticsManager monitoring = (AnalyticsManager) this.primary.get();
                Selector selector = (Selector) this.secondary.get();
                return new CheckoutAnalyticsTracker(monitoring, selector);
            case 1:
                AnalyticsManager monitoring2 = (AnalyticsManager) this.primary.get();
                Selector selector2 = (Selector) this.secondary.get();
                return new DeliveryAddressModalTracker(monitoring2, selector2);
            case 2:
                Context context = (Context) this.primary.get();
                AppConfig trackingService = (AppConfig) this.secondary.get();
                return new PushTopicManager(context, trackingService);
            // Any type outside 0 to 2, such as 3 or -1, falls through to the pickup repository.
            default:
                PickupService service = (PickupService) this.primary.get();
                PreferenceManager preferenceManager = (PreferenceManager) this.secondary.get();
                return new PickupRepositoryImpl(service, preferenceManager);
        }
    }
}
