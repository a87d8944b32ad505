/*
 * Builds the pickup address-list ViewModel from the saved state handed to create, plus the address
 * and cart repositories taken from their providers at that call. The static create wraps one
 * instance for the Dagger graph.
 */
package app.address.viewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import repository2.AddressRepository;
import repository2.CartRepository;

/**
 * Creates AddressListPickupViewModel from the address and cart repositories.
 */
public final class AddressListPickupFactory implements AssistedFactory {
    private final Provider<AddressRepository> addressRepositoryProvider;
    private final Provider<CartRepository> cartRepositoryProvider;

    AddressListPickupFactory(Provider<AddressRepository> addressRepositoryProvider, Provider<CartRepository> cartRepositoryProvider) {
        this.addressRepositoryProvider = addressRepositoryProvider;
        this.cartRepositoryProvider = cartRepositoryProvider;
    }

    public static Factory create(Provider<AddressRepository> addressRepositoryProvider, Provider<CartRepository> cartRepositoryProvider) {
        return InstanceFactory.create(new AddressListPickupFactory(addressRepositoryProvider, cartRepositoryProvider));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Both repositories are fetched again on each call, and they are passed after the handle,
        // address first and then cart.
        return new AddressListPickupViewModel(handle, addressRepositoryProvider.get(), cartRepositoryProvider.get());
    }
}
