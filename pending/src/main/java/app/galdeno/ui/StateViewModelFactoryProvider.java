/*
 * Assisted factory that returns a new AdultCategoryViewModel for each SavedStateHandle; the module
 * is only null-checked through getClass. The constructor is package-private, so other packages get
 * instances through of, which wraps a new factory in a ComponentHolder.
 */
package app.galdeno.ui;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;

import store.StoreSource;

import binding.ComponentHolder;

public final class StateViewModelFactoryProvider implements AssistedFactory {
    private final StoreSource module;

    StateViewModelFactoryProvider(StoreSource module) {
        this.module = module;
    }

    public static ComponentHolder of(StoreSource module) {
        return ComponentHolder.of(new StateViewModelFactoryProvider(module));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        this.module.getClass();
        return new AdultCategoryViewModel(savedStateHandle);
    }
}
