/*
 * Supplies StoreUnavailableViewModel instances through the AssistedFactory interface:
 * createProvider wraps one factory with ComponentHolder.create, and each create call builds a
 * fresh view model from the handle.
 */
package storeunavailable;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import holder.ComponentHolder;
import store.StoreSource;

public final class LifecycleViewModelFactory implements AssistedFactory {

    private final StoreSource storeSource;

    LifecycleViewModelFactory(StoreSource storeSource) {
        this.storeSource = storeSource;
    }

    public static ComponentHolder createProvider(StoreSource storeSource) {
        return ComponentHolder.create(new LifecycleViewModelFactory(storeSource));
    }

    @Override
    public final f1_2 create(u0_2 handle) {
        // Every call returns a new instance, so no view model is shared between handles.
        return new StoreUnavailableViewModel(handle);
    }
}
