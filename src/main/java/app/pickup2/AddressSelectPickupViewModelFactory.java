/*
 * Holds a provider for each of the view model's five dependencies. For each SavedStateHandle it
 * gets, it builds a new AddressSelectPickupViewModel with the handle first, followed by one get()
 * from every provider. The static create wraps one factory instance for the injection graph, which
 * hands out that same instance.
 */
package app.pickup2;

import analytics.events.AnalyticsTracker;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import provider.MapEventEmitter;
import repository2.PickupRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;

/**
 * Creates AddressSelectPickupViewModel from the pickup, shop and shop-service repositories, the
 * map event emitter and the analytics tracker.
 */
public final class AddressSelectPickupViewModelFactory implements AssistedFactory {
    private final Provider<PickupRepository> pickupRepositoryProvider;
    private final Provider<MapEventEmitter> mapEventEmitterProvider;
    private final Provider<ShopRepository> shopRepositoryProvider;
    private final Provider<ShopServiceRepository> shopServiceRepositoryProvider;
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    /**
     * Package-private, so code outside app.pickup2 obtains the factory through the static create.
     */
    AddressSelectPickupViewModelFactory(Provider<PickupRepository> pickupRepositoryProvider, Provider<MapEventEmitter> mapEventEmitterProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<ShopServiceRepository> shopServiceRepositoryProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        this.pickupRepositoryProvider = pickupRepositoryProvider;
        this.mapEventEmitterProvider = mapEventEmitterProvider;
        this.shopRepositoryProvider = shopRepositoryProvider;
        this.shopServiceRepositoryProvider = shopServiceRepositoryProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static Factory create(Provider<PickupRepository> pickupRepositoryProvider, Provider<MapEventEmitter> mapEventEmitterProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<ShopServiceRepository> shopServiceRepositoryProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        // InstanceFactory returns the same AddressSelectPickupViewModelFactory on every get, so
        // all view models it makes draw on these five providers.
        return InstanceFactory.create(new AddressSelectPickupViewModelFactory(pickupRepositoryProvider, mapEventEmitterProvider, shopRepositoryProvider, shopServiceRepositoryProvider, analyticsTrackerProvider));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The providers are asked only here, when a view model is created, not when the factory is
        // built; whether two view models share a repository depends on how each provider is
        // scoped.
        return new AddressSelectPickupViewModel(handle, pickupRepositoryProvider.get(), mapEventEmitterProvider.get(), shopRepositoryProvider.get(), shopServiceRepositoryProvider.get(), analyticsTrackerProvider.get());
    }
}
