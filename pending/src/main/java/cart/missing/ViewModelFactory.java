package cart.missing;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import store.StoreSource;
import app.viewmodel.AssistedFactory;
import yb.d_2;

public final class ViewModelFactory implements AssistedFactory {
    private final StoreSource provider;

    ViewModelFactory(StoreSource shopServiceProvider) {
        this.provider = shopServiceProvider;
    }

    /**
     * Each call wraps a new, separate factory with d_2.a.
     */
    public static d_2 create(StoreSource shopServiceProvider) {
        return d_2.a(new ViewModelFactory(shopServiceProvider));
    }

    @Override
    public final f1_2 create(u0_2 handle) {
        StoreSource shopServiceProvider = this.provider;
        // getClass() throws NullPointerException when provider is null, so creation fails at once.
        // The provider is not passed to the view model.
        shopServiceProvider.getClass();
        return new MissingProductsViewModel(handle);
    }
}
