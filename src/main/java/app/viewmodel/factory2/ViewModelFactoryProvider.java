/*
 * Wraps an addressselect ViewModelFactory as an AssistedFactory so it can be registered as an
 * instance binding; create forwards the SavedStateHandle to the wrapped factory.
 */
package app.viewmodel.factory2;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.addressselect.ViewModelFactory;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class ViewModelFactoryProvider implements AssistedFactory {

    private final ViewModelFactory provider;

    ViewModelFactoryProvider(ViewModelFactory factory) {
        this.provider = factory;
    }

    /**
     * InstanceFactory.create returns a Factory whose get() yields this same adapter on every call.
     */
    public static Factory create(ViewModelFactory factory) {
        return InstanceFactory.create(new ViewModelFactoryProvider(factory));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        // Always delegates to createCancelledNotPaidViewModel; another create variant would build a different view
        // model for the same key.
        return provider.createCancelledNotPaidViewModel(savedStateHandle);
    }
}
