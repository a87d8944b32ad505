/*
 * Assisted factory that turns a SavedStateHandle into a ViewModel by delegating to
 * ScreenViewModelModule.createSecondaryViewModel, so every create yields a new AnalyticsViewModel.
 */
package profile2;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import app.viewmodel.AssistedFactory;

public final class ScreenViewModelFactoryProvider implements AssistedFactory {
    private final ScreenViewModelModule provider;

    ScreenViewModelFactoryProvider(ScreenViewModelModule provider) {
        super();
        this.provider = provider;
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return provider.createSecondaryViewModel(handle);
    }

    /**
     * Wraps one new provider in an InstanceFactory, which hands back that same object on every
     * get.
     */
    public static Factory create(ScreenViewModelModule provider) {
        return InstanceFactory.create(new ScreenViewModelFactoryProvider(provider));
    }
}
