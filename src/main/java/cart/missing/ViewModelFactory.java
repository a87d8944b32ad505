/*
 * Assisted factory for MissingProductsViewModel. The static create wraps a new factory in an
 * InstanceFactory, and each create(SavedStateHandle) call builds a new view model from the handle.
 */
package cart.missing;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import store.StoreSource;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class ViewModelFactory implements AssistedFactory {
    private final StoreSource provider;

    ViewModelFactory(StoreSource shopServiceProvider) {
        this.provider = shopServiceProvider;
    }

    /**
     * Each call wraps a new, separate factory with InstanceFactory.create.
     */
    public static Factory create(StoreSource shopServiceProvider) {
        return InstanceFactory.create(new ViewModelFactory(shopServiceProvider));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        StoreSource shopServiceProvider = this.provider;
        // getClass() throws NullPointerException when the factory was built with a null
        // StoreSource, so that case fails here before any view model is built.
        shopServiceProvider.getClass();
        return new MissingProductsViewModel(handle);
    }
}
