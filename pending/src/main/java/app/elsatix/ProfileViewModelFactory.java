package app.elsatix;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.factory2.FactoryHolder;

import app.viewmodel.AssistedFactory;

import binding.ComponentHolder;

/**
 * Assisted factory that hands each saved state to FactoryHolder.createNetwork and keeps no other
 * state.
 */
public final class ProfileViewModelFactory implements AssistedFactory {
    private final FactoryHolder provider;

    ProfileViewModelFactory(FactoryHolder provider2) {
        this.provider = provider2;
    }

    /**
     * Wraps a new factory in a ComponentHolder.
     */
    public static ComponentHolder of(FactoryHolder provider2) {
        return ComponentHolder.of(new ProfileViewModelFactory(provider2));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        return this.provider.createNetwork(savedStateHandle);
    }
}
