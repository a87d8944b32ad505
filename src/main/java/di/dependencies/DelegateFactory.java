/*
 * Assisted factory that delegates view model creation to FactoryArgs; createProvider wraps a new
 * instance in Dagger's InstanceFactory so that the graph hands out that same factory.
 */
package di.dependencies;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class DelegateFactory implements AssistedFactory {

    private final FactoryArgs dependencies;

    DelegateFactory(FactoryArgs dependencies) {
        this.dependencies = dependencies;
    }

    public static Factory createProvider(FactoryArgs dependencies) {
        return InstanceFactory.create(new DelegateFactory(dependencies));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Each call gets a new ModelDelegate built for the given handle.
        return dependencies.createViewModel(handle);
    }
}
