package app.viewmodels.insets;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import appcomponent.AppComponent;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Creates InsetsViewModel; the app graph it is built over is only checked, never passed along.
 */
public final class InsetsViewModelProviderFactory implements AssistedFactory {
    private final AppComponent appComponent;


    InsetsViewModelProviderFactory(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Wraps a new adapter in an InstanceFactory for registration.
     */
    public static Factory asProvider(AppComponent appComponent) {
        return InstanceFactory.create(new InsetsViewModelProviderFactory(appComponent));
    }

    @Override
    public ViewModel create(SavedStateHandle owner) {
        // null check
        appComponent.getClass();
        return new InsetsViewModel(owner);
    }
}
