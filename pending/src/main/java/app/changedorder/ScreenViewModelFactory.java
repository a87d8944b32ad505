/*
 * Assisted factory that builds a ChangedOrderViewModel for each SavedStateHandle by delegating to
 * ScreenViewModelProvider.createScreenViewModel. The constructor is package-private, so other
 * packages get instances through of, which wraps a new factory in a ComponentHolder.
 */
package app.changedorder;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;

import binding.ComponentHolder;

public final class ScreenViewModelFactory implements AssistedFactory {
    private final ScreenViewModelProvider provider;

    ScreenViewModelFactory(ScreenViewModelProvider provider2) {
        this.provider = provider2;
    }

    public static ComponentHolder of(ScreenViewModelProvider provider2) {
        return ComponentHolder.of(new ScreenViewModelFactory(provider2));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        return this.provider.createScreenViewModel(savedStateHandle);
    }
}
