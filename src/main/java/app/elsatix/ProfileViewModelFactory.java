package app.elsatix;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;


import app.viewmodel.AssistedFactory;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Assisted factory that hands each saved state to RedirectViewModelProviderFactory.createNetwork and keeps no other
 * state.
 */
public final class ProfileViewModelFactory implements AssistedFactory {
    private final RedirectViewModelProviderFactory provider;

    ProfileViewModelFactory(RedirectViewModelProviderFactory provider2) {
        this.provider = provider2;
    }

    /**
     * Wraps a new factory in an InstanceFactory.
     */
    public static Factory<ProfileViewModelFactory> of(RedirectViewModelProviderFactory provider2) {
        return InstanceFactory.create(new ProfileViewModelFactory(provider2));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        return this.provider.createNetwork(savedStateHandle);
    }
}
