/*
 * Adapts ReaderFactory to AssistedFactory, so callers get a DefaultProductListCategoryViewModel
 * for a handle. toProvider wraps one new holder in Dagger's InstanceFactory, whose get() returns
 * that same holder every time, so all requests share one ReaderFactory.
 */
package app.search.state;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class ReaderFactoryHolder implements AssistedFactory {
    private final ReaderFactory factory;

    ReaderFactoryHolder(ReaderFactory factory) {
        this.factory = factory;
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return factory.create(handle);
    }

    public static Factory<AssistedFactory> toProvider(ReaderFactory factory) {
        return InstanceFactory.create(new ReaderFactoryHolder(factory));
    }
}
