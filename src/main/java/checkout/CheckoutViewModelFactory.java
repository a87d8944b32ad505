package checkout;

import androidx.lifecycle.SavedStateHandle;

import app.checkout.viewmodel.OrderCheckoutViewModel;
import app.preferences.PreferenceManager;
import javax.inject.Provider;
import repository2.DeliveryRepository;
import repository2.OrderRepository;
import repository2.ProfileRepository;

/**
 * Creates OrderCheckoutViewModel from the order, delivery-slot and profile repositories and the
 * preferences that hold the chosen shop service and address.
 */
public final class CheckoutViewModelFactory {
    private final Provider<OrderRepository> orderRepositoryProvider;
    private final Provider<DeliveryRepository> deliveryRepositoryProvider;
    private final Provider<ProfileRepository> profileRepositoryProvider;
    private final Provider<PreferenceManager> preferenceManagerProvider;

    public CheckoutViewModelFactory(Provider<OrderRepository> orderRepositoryProvider, Provider<DeliveryRepository> deliveryRepositoryProvider,
            Provider<ProfileRepository> profileRepositoryProvider, Provider<PreferenceManager> preferenceManagerProvider) {
        this.orderRepositoryProvider = orderRepositoryProvider;
        this.deliveryRepositoryProvider = deliveryRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
    }

    public OrderCheckoutViewModel create(SavedStateHandle handle) {
        return new OrderCheckoutViewModel(handle, orderRepositoryProvider.get(), deliveryRepositoryProvider.get(),
                profileRepositoryProvider.get(), preferenceManagerProvider.get());
    }
}
