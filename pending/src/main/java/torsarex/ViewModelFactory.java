package torsarex;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import holder.ComponentHolder;
import store.StoreSource;

/**
 * Assisted factory that builds the shop-unavailable view model from a saved-state handle.
 */
public final class ViewModelFactory implements AssistedFactory {

    private final StoreSource storeSource;

    /**
     * Package-private, so code outside the package gets instances through createProvider.
     */
    ViewModelFactory(StoreSource storeSource) {
        this.storeSource = storeSource;
    }

    public static ComponentHolder createProvider(StoreSource storeSource) {
        return ComponentHolder.create(new ViewModelFactory(storeSource));
    }

    @Override
    public final f1_2 create(u0_2 handle) {
        // A new view model is built on every call for the given handle.
        return new TorsaRexViewModel(handle);
    }
}
