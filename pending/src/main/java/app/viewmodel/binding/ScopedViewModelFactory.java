/*
 * Adapts a ChangedOrderViewModelFactory to the AssistedFactory interface: create hands the
 * SavedStateHandle straight to createViewModel and returns its ViewModel unchanged.
 */
package app.viewmodel.binding;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import provision.ComponentHolder;

import app.changedorder.ChangedOrderViewModelFactory;
import app.viewmodel.AssistedFactory;

public final class ScopedViewModelFactory implements AssistedFactory {

    private final ChangedOrderViewModelFactory provider;

    ScopedViewModelFactory(ChangedOrderViewModelFactory viewModelFactory) {
        provider = viewModelFactory;
    }

    /**
     * The constructor is package-private, so code outside this package gets an instance only
     * through this method, wrapped by ComponentHolder.create.
     */
    public static ComponentHolder createFactory(ChangedOrderViewModelFactory viewModelFactory) {
        return ComponentHolder.create(new ScopedViewModelFactory(viewModelFactory));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        return provider.createViewModel(savedStateHandle);
    }
}
