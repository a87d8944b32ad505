package app.di.factory;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import component.ComponentHolder;

import app.viewmodel.AssistedFactory;

/**
 * Assisted factory that only produces SplashResolverViewModel.
 */
public final class DelegatingViewModelFactory implements AssistedFactory {

    private final ViewModelDependencyFactory factory;

    DelegatingViewModelFactory(ViewModelDependencyFactory factory) {
        this.factory = factory;
    }

    /**
     * Wraps a new delegating factory on every call.
     */
    public static ComponentHolder createFactory(ViewModelDependencyFactory factory) {
        return ComponentHolder.create(new DelegatingViewModelFactory(factory));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return factory.createViewModel(handle);
    }
}
