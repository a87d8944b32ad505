/*
 * Holds one ViewModelFactory and hands it out wrapped in an InstanceFactory; the factory is
 * reached only through create, which passes the SavedStateHandle on untouched.
 */
package app.viewmodels.providers;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.addressselect.ViewModelFactory;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Exposes ViewModelFactory.createCanceledOrderViewModel through the AssistedFactory interface.
 */
public final class ViewModelProviderFactory implements AssistedFactory {
    private final ViewModelFactory factory;

    ViewModelProviderFactory(ViewModelFactory factory) {
        this.factory = factory;
    }

    /**
     * InstanceFactory returns this same adapter on every get, so every injection site shares one
     * instance and one ViewModelFactory.
     */
    public static Factory asProvider(ViewModelFactory factory) {
        return InstanceFactory.create(new ViewModelProviderFactory(factory));
    }
    @Override
    public ViewModel create(SavedStateHandle owner) {
        // Each call delegates creation for the owner to createCanceledOrderViewModel.
        return this.factory.createCanceledOrderViewModel(owner);
    }
}
