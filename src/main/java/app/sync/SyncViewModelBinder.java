/*
 * Adapts a StacksHolderViewModelFactory to the AssistedFactory interface: create forwards each
 * SavedStateHandle to createViewModel and returns its result unchanged. The static create wraps
 * one new binder in an InstanceFactory so it can be injected as a Factory.
 */
package app.sync;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import viewmodels.StacksHolderViewModelFactory;

/**
 * Delegates view model creation to the tab host's view-model factory for each owner.
 */
public final class SyncViewModelBinder implements AssistedFactory {

    /**
     * The single delegate shared by every create call, so one binder serves any number of owners.
     */
    private final StacksHolderViewModelFactory cartRepository;

    SyncViewModelBinder(StacksHolderViewModelFactory cartRepository) {
        this.cartRepository = cartRepository;
    }

    public static Factory create(StacksHolderViewModelFactory cartRepository) {
        return InstanceFactory.create(new SyncViewModelBinder(cartRepository));
    }

    @Override
    public ViewModel create(SavedStateHandle owner) {
        return cartRepository.createViewModel(owner);
    }
}
