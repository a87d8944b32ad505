/*
 * Holds one Provider per dependency and calls get() on each only when create(SavedStateHandle)
 * builds a view model, so each new view model gets the instances supplied at that moment together
 * with the caller's handle. The static create wraps a new factory in a Dagger InstanceFactory, so
 * the graph holds this factory as one fixed instance. The constructor is package-private, so code
 * outside the package goes through the static create.
 */
package address.selector.viewmodel;

import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import repository2.AddressRepository;
import repository2.FeatureToggleRepository;
import repository2.ProfileRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;

/**
 * Creates AddressSelectorManagerViewModel2 from the address, shop, shop-service, profile and
 * feature-toggle repositories and the map-screen analytics.
 */
public final class AddressSelectorManagerFactory2 implements AssistedFactory {
    /**
     * Providers are kept rather than resolved values, so nothing is fetched until a view model is
     * created.
     */
    private final Provider<AddressRepository> addressRepositoryProvider;
    private final Provider<ShopRepository> shopRepositoryProvider;
    private final Provider<ShopServiceRepository> shopServiceRepositoryProvider;
    private final Provider<ProfileRepository> profileRepositoryProvider;
    private final Provider<MapScreenEvents> mapScreenEventsProvider;
    private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

    /**
     * Each provider is stored as passed; callers must supply them in this order, since every
     * parameter is a Provider and only the type arguments tell them apart.
     */
    AddressSelectorManagerFactory2(Provider<AddressRepository> addressRepositoryProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<ShopServiceRepository> shopServiceRepositoryProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider, Provider<FeatureToggleRepository> featureToggleRepositoryProvider) {
        this.addressRepositoryProvider = addressRepositoryProvider;
        this.shopRepositoryProvider = shopRepositoryProvider;
        this.shopServiceRepositoryProvider = shopServiceRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.mapScreenEventsProvider = mapScreenEventsProvider;
        this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    }

    public static Factory create(Provider<AddressRepository> addressRepositoryProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<ShopServiceRepository> shopServiceRepositoryProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider, Provider<FeatureToggleRepository> featureToggleRepositoryProvider) {
        return InstanceFactory.create(new AddressSelectorManagerFactory2(addressRepositoryProvider, shopRepositoryProvider, shopServiceRepositoryProvider, profileRepositoryProvider, mapScreenEventsProvider, featureToggleRepositoryProvider));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Calls get() on each provider once per view model and passes the handle first; arguments
        // are positional, so their order must follow the AddressSelectorManagerViewModel2
        // constructor.
        return new AddressSelectorManagerViewModel2(handle, addressRepositoryProvider.get(), shopRepositoryProvider.get(), shopServiceRepositoryProvider.get(), profileRepositoryProvider.get(), mapScreenEventsProvider.get(), featureToggleRepositoryProvider.get());
    }
}
