/*
 * Supplies TorsaRexViewModel instances as an AssistedFactory: createProvider wraps one factory in
 * Dagger's InstanceFactory, and each create call builds a new view model from the
 * SavedStateHandle.
 */
package torsarex;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import store.StoreSource;

public final class ViewModelFactory implements AssistedFactory {

    private final StoreSource storeSource;

    ViewModelFactory(StoreSource storeSource) {
        this.storeSource = storeSource;
    }

    public static Factory createProvider(StoreSource storeSource) {
        return InstanceFactory.create(new ViewModelFactory(storeSource));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        // No state carries across calls; two handles yield two independent view models.
        return new TorsaRexViewModel(handle);
    }
}
