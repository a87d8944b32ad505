/*
 * Exposes ViewModelFactory through the AssistedFactory interface. The static create wraps a new
 * instance in Dagger's InstanceFactory, and each create(SavedStateHandle) call builds a view model
 * through createCheckoutViewModel.
 */
package app.factory;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class ViewModelFactoryProvider implements AssistedFactory {
    private final ViewModelFactory factory;

    /**
     * Package-private, so outside code obtains instances through the static create.
     */
    ViewModelFactoryProvider(ViewModelFactory factory) {
        this.factory = factory;
    }

    public static Factory create(ViewModelFactory factory) {
        return InstanceFactory.create(new ViewModelFactoryProvider(factory));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedInstanceState) {
        return this.factory.createCheckoutViewModel(savedInstanceState);
    }
}
