/*
 * Exposes ScreenFactory through AssistedFactory, so that building a view model from a
 * SavedStateHandle is delegated to it, and wraps that adapter in a Dagger InstanceFactory for
 * injection.
 */
package address.pickup.city;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class AddressPickupViewModelFactory implements AssistedFactory {
    private final ScreenFactory factory;

    AddressPickupViewModelFactory(ScreenFactory factory) {
        this.factory = factory;
    }

    public static Factory createProvider(ScreenFactory factory) {
        return InstanceFactory.create(new AddressPickupViewModelFactory(factory));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        return factory.create(savedStateHandle);
    }
}
