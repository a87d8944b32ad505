/*
 * Builds the checkout view model from the providers that the injection graph supplies. The
 * constructor takes twenty-two providers but keeps eight of them; the rest are never asked for an
 * instance here. create resolves each kept provider at that moment and passes the saved state
 * first. Whether two view models share a repository depends on how each provider is bound, not on
 * this class.
 */
package checkout;

import analytics.api.AddressAnalytics;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import androidx.lifecycle.SavedStateHandle;

import app.analytics3.AnalyticsTracker;
import app.checkout.viewmodel.OrderCheckoutViewModel;
import app.config.AppConfig;
import app.payment2.PaymentTokenProvider;
import app.preferences.PreferenceManager;
import javax.inject.Provider;
import picker.Selector;
import repository2.AddressRepository;
import repository2.BannerRepository;
import repository2.CartRepository;
import repository2.CartTracker;
import repository2.DeliveryRepository;
import repository2.FeatureToggleRepository;
import repository2.OrderRepository;
import repository2.PaymentMethodRepository;
import repository2.ProfileRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;
import resources.ResourceProvider;

/**
 * Creates OrderCheckoutViewModel. The orders component hands it the checkout's twenty-two providers;
 * the view model takes the order, delivery-slot, profile, pickup-interval, payment-method and cart
 * repositories, the Google Pay token provider and the preferences that hold the chosen shop service and address.
 */
public final class CheckoutViewModelFactory {
    /**
     * Only these eight providers are kept, one for each constructor argument of
     * OrderCheckoutViewModel after the handle.
     */
    private final Provider<OrderRepository> orderRepositoryProvider;
    private final Provider<DeliveryRepository> deliveryRepositoryProvider;
    private final Provider<ProfileRepository> profileRepositoryProvider;
    private final Provider<PreferenceManager> preferenceManagerProvider;
    private final Provider<PaymentTokenProvider> paymentTokenProviderProvider;
    private final Provider<BannerRepository> bannerRepositoryProvider;
    private final Provider<PaymentMethodRepository> paymentMethodRepositoryProvider;
    private final Provider<CartRepository> cartRepositoryProvider;

    /**
     * The parameter order is fixed by the injection graph that calls this constructor; providers
     * not assigned below are simply dropped.
     */
    public CheckoutViewModelFactory(Provider<OrderRepository> orderRepositoryProvider, Provider<AddressRepository> addressRepositoryProvider,
            Provider<ShopRepository> shopRepositoryProvider, Provider<ProfileRepository> profileRepositoryProvider,
            Provider<ShopServiceRepository> shopServiceRepositoryProvider, Provider<PaymentTokenProvider> paymentTokenProviderProvider,
            Provider<PaymentMethodRepository> paymentMethodRepositoryProvider, Provider<PreferenceManager> preferenceManagerProvider,
            Provider<DeliveryRepository> deliveryRepositoryProvider, Provider<BannerRepository> bannerRepositoryProvider,
            Provider<Object> replacementOptionsProvider, Provider<CartRepository> cartRepositoryProvider, Provider<AppConfig> appConfigProvider,
            Provider<MapScreenEvents> mapScreenEventsProvider, Provider<StoreListAnalytics> storeListAnalyticsProvider,
            Provider<AddressAnalytics> addressAnalyticsProvider, Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider,
            Provider<FeatureToggleRepository> featureToggleRepositoryProvider, Provider<Selector> selectorProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<CartTracker> cartTrackerProvider,
            Provider<ResourceProvider> resourceProviderProvider) {
        this.orderRepositoryProvider = orderRepositoryProvider;
        this.deliveryRepositoryProvider = deliveryRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.paymentTokenProviderProvider = paymentTokenProviderProvider;
        this.bannerRepositoryProvider = bannerRepositoryProvider;
        this.paymentMethodRepositoryProvider = paymentMethodRepositoryProvider;
        this.cartRepositoryProvider = cartRepositoryProvider;
    }

    /**
     * Called once per view model; the SavedStateHandle is the only argument that does not come
     * from the injection graph.
     */
    public OrderCheckoutViewModel create(SavedStateHandle handle) {
        // The arguments follow the order of OrderCheckoutViewModel's constructor. Reordering two
        // arguments of the same type would compile but swap them.
        return new OrderCheckoutViewModel(handle, orderRepositoryProvider.get(), deliveryRepositoryProvider.get(),
                profileRepositoryProvider.get(), preferenceManagerProvider.get(), paymentTokenProviderProvider.get(),
                bannerRepositoryProvider.get(), paymentMethodRepositoryProvider.get(), cartRepositoryProvider.get());
    }
}
