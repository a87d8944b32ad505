/*
 * Turns two repository providers into an assisted factory: the static create hands the graph one
 * factory instance wrapped in InstanceFactory, and create(SavedStateHandle) builds a new
 * OutOfDeliveryViewModel per call with the caller's handle.
 */
package factories;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import repository2.AddressRepository;
import repository2.ProfileRepository;

/**
 * Creates OutOfDeliveryViewModel from the profile and address repositories of the app graph.
 */
public final class OutOfDeliveryViewModelFactory implements AssistedFactory {
    private final Provider<ProfileRepository> profileRepositoryProvider;
    private final Provider<AddressRepository> addressRepositoryProvider;

    OutOfDeliveryViewModelFactory(Provider<ProfileRepository> profileRepositoryProvider, Provider<AddressRepository> addressRepositoryProvider) {
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.addressRepositoryProvider = addressRepositoryProvider;
    }

    /**
     * InstanceFactory returns this same instance from every get(), so all requests share one
     * assisted factory.
     */
    public static Factory create(Provider<ProfileRepository> profileRepositoryProvider, Provider<AddressRepository> addressRepositoryProvider) {
        return InstanceFactory.create(new OutOfDeliveryViewModelFactory(profileRepositoryProvider, addressRepositoryProvider));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Repositories are fetched from their providers on each call; the view model reads
        // ADDRESS_ARG from this handle.
        return new OutOfDeliveryViewModel(profileRepositoryProvider.get(), addressRepositoryProvider.get(), handle);
    }
}
