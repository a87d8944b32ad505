/*
 * Adapts ViewModelDependencyFactory to the AssistedFactory interface, so each create call is
 * passed straight through with its SavedStateHandle.
 */
package app.di.factory;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.internal.InstanceFactory;
import javax.inject.Provider;

import app.viewmodel.AssistedFactory;

public final class DelegatingViewModelFactory implements AssistedFactory {

    private final ViewModelDependencyFactory factory;

    DelegatingViewModelFactory(ViewModelDependencyFactory factory) {
        this.factory = factory;
    }

    /**
     * Wraps one instance in an InstanceFactory, so every get() on the returned Provider yields
     * that same adapter.
     */
    public static Provider<DelegatingViewModelFactory> createFactory(ViewModelDependencyFactory factory) {
        return InstanceFactory.create(new DelegatingViewModelFactory(factory));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return factory.createViewModel(handle);
    }
}
