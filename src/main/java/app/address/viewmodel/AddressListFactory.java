/*
 * Builds the address-list ViewModel through the AssistedFactory contract. create(SavedStateHandle)
 * receives the screen's saved state and combines it with seven dependencies taken from Dagger
 * providers at that moment. The static create wraps one factory instance in a Dagger Factory so
 * the graph can hand it out. The constructor is package-private, so code outside this package goes
 * through that static method.
 */
package app.address.viewmodel;

import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.replacements.analytics.ReplacementsAnalytics;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import repository2.AddressRepository;
import repository2.CartRepository;
import repository2.ProfileRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;

/**
 * Creates AddressListViewModel from the address, shop, shop-service, profile and cart
 * repositories and the two analytics trackers.
 */
public final class AddressListFactory implements AssistedFactory {
    /**
     * Providers are stored instead of their values, so no dependency is resolved until a ViewModel
     * is created.
     */
    private final Provider<AddressRepository> addressRepositoryProvider;
    private final Provider<ShopRepository> shopRepositoryProvider;
    private final Provider<ShopServiceRepository> shopServiceRepositoryProvider;
    private final Provider<ProfileRepository> profileRepositoryProvider;
    private final Provider<CartRepository> cartRepositoryProvider;
    private final Provider<MapScreenEvents> mapScreenEventsProvider;
    private final Provider<ReplacementsAnalytics> replacementsAnalyticsProvider;

    AddressListFactory(Provider<AddressRepository> addressRepositoryProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<ShopServiceRepository> shopServiceRepositoryProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<CartRepository> cartRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider, Provider<ReplacementsAnalytics> replacementsAnalyticsProvider) {
        this.addressRepositoryProvider = addressRepositoryProvider;
        this.shopRepositoryProvider = shopRepositoryProvider;
        this.shopServiceRepositoryProvider = shopServiceRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.cartRepositoryProvider = cartRepositoryProvider;
        this.mapScreenEventsProvider = mapScreenEventsProvider;
        this.replacementsAnalyticsProvider = replacementsAnalyticsProvider;
    }

    public static Factory create(Provider<AddressRepository> addressRepositoryProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<ShopServiceRepository> shopServiceRepositoryProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<CartRepository> cartRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider, Provider<ReplacementsAnalytics> replacementsAnalyticsProvider) {
        // InstanceFactory returns this same wrapped factory on every request.
        return InstanceFactory.create(new AddressListFactory(addressRepositoryProvider, shopRepositoryProvider, shopServiceRepositoryProvider, profileRepositoryProvider, cartRepositoryProvider, mapScreenEventsProvider, replacementsAnalyticsProvider));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Each provider is asked again on every call. The arguments follow the order handle, map
        // events, replacements analytics, address, cart, shop, profile, shop service, which
        // differs from the field order, so any change here has to follow the ViewModel
        // constructor's parameter order.
        return new AddressListViewModel(handle, mapScreenEventsProvider.get(), replacementsAnalyticsProvider.get(), addressRepositoryProvider.get(), cartRepositoryProvider.get(), shopRepositoryProvider.get(), profileRepositoryProvider.get(), shopServiceRepositoryProvider.get());
    }
}
