/*
 * Adapts an AddressViewModelProvider to the AssistedFactory interface: create(u0_2) forwards the
 * saved-state handle to the wrapped provider, and the static create wraps a new adapter in a
 * ComponentHolder so it can be supplied as a binding.
 */
package app.viewmodel.owner;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.address.viewmodel.AddressViewModelProvider;
import app.viewmodel.AssistedFactory;

import app.address.analytics.ComponentHolder;

public final class ViewModelOwnerProvider implements AssistedFactory {

    private final AddressViewModelProvider provider;

    ViewModelOwnerProvider(AddressViewModelProvider provider) {
        this.provider = provider;
    }

    public static ComponentHolder create(AddressViewModelProvider provider) {
        return ComponentHolder.create(new ViewModelOwnerProvider(provider));
    }

    @Override
    public final f1_2 create(u0_2 savedStateHandle) {
        return this.provider.create(savedStateHandle);
    }
}
