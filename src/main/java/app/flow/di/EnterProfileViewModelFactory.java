/*
 * Adapts FlowFactory to AssistedFactory so that view model creation from a SavedStateHandle is
 * forwarded to it, and offers a static helper that wraps the adapter for Dagger.
 */
package app.flow.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class EnterProfileViewModelFactory implements AssistedFactory {
    private final FlowFactory factory;

    /**
     * Package-private, so code outside app.flow.di obtains it only through createProvider.
     */
    EnterProfileViewModelFactory(FlowFactory flowFactory) {
        this.factory = flowFactory;
    }

    /**
     * Returns the InstanceFactory wrapper around a fresh adapter built from the given factory.
     */
    public static Factory createProvider(FlowFactory flowFactory) {
        return InstanceFactory.create(new EnterProfileViewModelFactory(flowFactory));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return factory.create(handle);
    }
}
