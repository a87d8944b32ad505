/*
 * The static create wraps one binder in a Dagger InstanceFactory, so the graph hands out that same
 * binder. Each create(handle) passes straight to the wrapped NordeTraViewModelFactory, which
 * builds a new view model.
 */
package nordetra;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Adapts NordeTraViewModelFactory to AssistedFactory for the resolver's view model map.
 */
public final class NordeTraViewModelBinder implements AssistedFactory {
    private final NordeTraViewModelFactory factory;

    NordeTraViewModelBinder(NordeTraViewModelFactory factory) {
        this.factory = factory;
    }

    public static Factory create(NordeTraViewModelFactory factory) {
        return InstanceFactory.create(new NordeTraViewModelBinder(factory));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        return factory.create(handle);
    }
}
