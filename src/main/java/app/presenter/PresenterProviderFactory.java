/*
 * Assisted factory that turns a SavedStateHandle into a ViewModel through
 * ViewModelCreators.createSyncViewModel; provide wraps a new instance in a Dagger InstanceFactory,
 * which returns that instance on every get.
 */
package app.presenter;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.deliverytime.ViewModelCreators;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class PresenterProviderFactory implements AssistedFactory {

    private final ViewModelCreators provider;

    PresenterProviderFactory(ViewModelCreators viewModelCreators) {
        provider = viewModelCreators;
    }

    public static Factory provide(ViewModelCreators viewModelCreators) {
        return InstanceFactory.create(new PresenterProviderFactory(viewModelCreators));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        // Whatever createSyncViewModel returns is passed back unchanged, including null.
        return provider.createSyncViewModel(handle);
    }
}
