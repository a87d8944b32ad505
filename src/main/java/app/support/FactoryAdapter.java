/*
 * Places one new adapter into an InstanceFactory, so every get on that factory returns the same
 * adapter instance.
 */
package app.support;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Adapts SupportViewModelProviderFactory to AssistedFactory. Every create call hands the extras to createSearch.
 */
public final class FactoryAdapter implements AssistedFactory {
    private final SupportViewModelProviderFactory delegate;

    FactoryAdapter(SupportViewModelProviderFactory delegate) {
        this.delegate = delegate;
    }

    public static Factory<AssistedFactory> create(SupportViewModelProviderFactory delegate) {
        return InstanceFactory.create(new FactoryAdapter(delegate));
    }

    @Override
    public final ViewModel create(SavedStateHandle extras) {
        return delegate.createSearch(extras);
    }
}
