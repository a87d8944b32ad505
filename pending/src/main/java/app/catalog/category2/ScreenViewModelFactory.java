/*
 * Assisted factory that builds a CategorySelectionViewModel from a handle by forwarding it to
 * ViewModelFactories.createModelFactory; provideFactory passes a new instance to
 * ComponentHolder.of for the wiring.
 */
package app.catalog.category2;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import wiring.ComponentHolder;

public final class ScreenViewModelFactory implements AssistedFactory {

    private final ViewModelFactories factories;

    ScreenViewModelFactory(ViewModelFactories viewModelFactories) {
        factories = viewModelFactories;
    }

    public static ComponentHolder provideFactory(ViewModelFactories disposable) {
        return ComponentHolder.of(new ScreenViewModelFactory(disposable));
    }

    @Override
    public final f1_2 create(u0_2 handle) {
        return factories.createModelFactory(handle);
    }
}
