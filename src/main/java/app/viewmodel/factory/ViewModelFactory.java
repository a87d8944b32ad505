/*
 * Adapts app.factory.ViewModelFactory to AssistedFactory by forwarding each create call's
 * SavedStateHandle to createOrdersViewModel.
 */
package app.viewmodel.factory;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class ViewModelFactory implements AssistedFactory {

    /**
     * Written with its package because, inside this class, the simple name ViewModelFactory means
     * the class itself.
     */
    private final app.factory.ViewModelFactory provider;

    ViewModelFactory(app.factory.ViewModelFactory viewModelFactory) {
        provider = viewModelFactory;
    }

    /**
     * InstanceFactory holds this one adapter, so every get on the returned Factory yields the same
     * instance.
     */
    public static Factory createFactory(app.factory.ViewModelFactory viewModelFactory) {
        return InstanceFactory.create(new ViewModelFactory(viewModelFactory));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        return provider.createOrdersViewModel(savedStateHandle);
    }
}
