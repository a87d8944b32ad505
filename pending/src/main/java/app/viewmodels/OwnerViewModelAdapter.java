/*
 * Wraps a StoreSource as an AssistedFactory that ComponentHolder can register; each create call
 * builds a ProductImagesViewModel for the given owner.
 */
package app.viewmodels;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import components.ComponentHolder;
import store.StoreSource;

public final class OwnerViewModelAdapter implements AssistedFactory {
    private final StoreSource delegate;

    OwnerViewModelAdapter(StoreSource delegate) {
        this.delegate = delegate;
    }

    /**
     * Static entry point that keeps the package-private constructor behind a ComponentHolder.
     */
    public static ComponentHolder asProvider(StoreSource delegate) {
        return ComponentHolder.create(new OwnerViewModelAdapter(delegate));
    }
    @Override
    public f1_2 create(u0_2 owner) {
        // null check
        this.delegate.getClass();
        return new ProductImagesViewModel(owner);
    }
}
