/*
 * Adapts WriterFactory to AssistedFactory, so callers get a ProductListSearchViewModel for a
 * handle. toProvider wraps one new holder in Dagger's InstanceFactory, whose get() returns that
 * same holder every time, so all requests share one WriterFactory.
 */
package app.search.state;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class WriterFactoryHolder implements AssistedFactory {
    private final WriterFactory factory;

    WriterFactoryHolder(WriterFactory factory) {
        this.factory = factory;
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return factory.create(handle);
    }

    public static Factory<AssistedFactory> toProvider(WriterFactory factory) {
        return InstanceFactory.create(new WriterFactoryHolder(factory));
    }
}
