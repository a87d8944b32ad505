package checkout;

import androidx.lifecycle.SavedStateHandle;

import app.checkout.viewmodel.OrderCheckoutViewModel;
import app.payment2.PaymentTokenProvider;
import app.preferences.PreferenceManager;
import javax.inject.Provider;
import repository2.BannerRepository;
import repository2.DeliveryRepository;
import repository2.OrderRepository;
import repository2.ProfileRepository;

/**
 * Creates OrderCheckoutViewModel from the order, delivery-slot, profile and pickup-interval
 * repositories and the preferences that hold the chosen shop service and address.
 */
public final class CheckoutViewModelFactory {
    private final Provider<OrderRepository> orderRepositoryProvider;
    private final Provider<DeliveryRepository> deliveryRepositoryProvider;
    private final Provider<ProfileRepository> profileRepositoryProvider;
    private final Provider<PreferenceManager> preferenceManagerProvider;
    private final Provider<PaymentTokenProvider> paymentTokenProviderProvider;
    private final Provider<BannerRepository> bannerRepositoryProvider;

    public CheckoutViewModelFactory(Provider<OrderRepository> orderRepositoryProvider, Provider<DeliveryRepository> deliveryRepositoryProvider,
            Provider<ProfileRepository> profileRepositoryProvider, Provider<PreferenceManager> preferenceManagerProvider,
            Provider<PaymentTokenProvider> paymentTokenProviderProvider, Provider<BannerRepository> bannerRepositoryProvider) {
        this.orderRepositoryProvider = orderRepositoryProvider;
        this.deliveryRepositoryProvider = deliveryRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.paymentTokenProviderProvider = paymentTokenProviderProvider;
        this.bannerRepositoryProvider = bannerRepositoryProvider;
    }

    public OrderCheckoutViewModel create(SavedStateHandle handle) {
        return new OrderCheckoutViewModel(handle, orderRepositoryProvider.get(), deliveryRepositoryProvider.get(),
                profileRepositoryProvider.get(), preferenceManagerProvider.get(), paymentTokenProviderProvider.get(),
                bannerRepositoryProvider.get());
    }
}
