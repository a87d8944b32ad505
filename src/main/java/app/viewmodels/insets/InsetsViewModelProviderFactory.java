package app.viewmodels.insets;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import appcomponent.AppComponent;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Creates InsetsViewModel; the stored insets are only checked, never passed along.
 */
public final class InsetsViewModelProviderFactory implements AssistedFactory {
    private final AppComponent insets;


    InsetsViewModelProviderFactory(AppComponent insets) {
        this.insets = insets;
    }

    /**
     * Wraps a new adapter in a ComponentHolder for registration.
     */
    public static Factory asProvider(AppComponent insets) {
        return InstanceFactory.create(new InsetsViewModelProviderFactory(insets));
    }

    @Override
    public ViewModel create(SavedStateHandle owner) {
        // null check
        insets.getClass();
        return new InsetsViewModel(owner);
    }
}
