/*
 * Adapts ViewModelComponentFactory to the AssistedFactory interface so its create can be
 * registered as an instance binding.
 */
package app.viewmodel.module;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class ViewModelFactoryDelegate implements AssistedFactory {

    private final ViewModelComponentFactory factory;

    ViewModelFactoryDelegate(ViewModelComponentFactory factory) {
        this.factory = factory;
    }

    /**
     * The returned Factory's get() yields the single adapter created here, which delegates each
     * create to the given ViewModelComponentFactory.
     */
    public static Factory bind(ViewModelComponentFactory factory) {
        return InstanceFactory.create(new ViewModelFactoryDelegate(factory));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        return factory.create(savedStateHandle);
    }
}
