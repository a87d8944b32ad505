/*
 * Builds the city-selection ViewModel. create receives the screen's SavedStateHandle and adds the
 * pickup-address repository and the analytics tracker, each taken from its provider at that call.
 * The static create wraps a single factory instance in a Dagger Factory.
 */
package app.addressselect;

import analytics.events.AnalyticsTracker;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import repository.PickupAddressRepository;

/**
 * Creates AddressSelectCityViewModel from the pickup-address repository and the analytics tracker
 * of the app graph.
 */
public final class AddressSelectCityViewModelFactory implements AssistedFactory {
    private final Provider<PickupAddressRepository> pickupAddressRepositoryProvider;
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    /**
     * The constructor is package-private, so code outside this package obtains instances through
     * the static create.
     */
    AddressSelectCityViewModelFactory(Provider<PickupAddressRepository> pickupAddressRepositoryProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        this.pickupAddressRepositoryProvider = pickupAddressRepositoryProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public static Factory create(Provider<PickupAddressRepository> pickupAddressRepositoryProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        return InstanceFactory.create(new AddressSelectCityViewModelFactory(pickupAddressRepositoryProvider, analyticsTrackerProvider));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The arguments go handle, repository, tracker, and each call asks both providers again.
        return new AddressSelectCityViewModel(handle, pickupAddressRepositoryProvider.get(), analyticsTrackerProvider.get());
    }
}
