/*
 * Adapts a ViewModelFactory to the AssistedFactory interface so that a SavedStateHandle yields a
 * ViewModel, with the static provide method as the Dagger entry point.
 */
package app.binding3;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.addressselect.ViewModelFactory;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Assisted factory that delegates view model creation to ViewModelFactory.createFailedToPayOrderViewModel.
 */
public final class ProviderFactory implements AssistedFactory {

    private final ViewModelFactory provider;

    ProviderFactory(ViewModelFactory provider2) {
        provider = provider2;
    }

    /**
     * InstanceFactory gives back this same ProviderFactory instance on every get, so all callers
     * share it.
     */
    public static Factory provide(ViewModelFactory provider2) {
        return InstanceFactory.create(new ProviderFactory(provider2));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return provider.createFailedToPayOrderViewModel(handle);
    }
}
