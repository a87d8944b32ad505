/*
 * Wraps a CartRepository from the address view-model package as an AssistedFactory, passing each
 * create call for an owner straight to its create.
 */
package app.viewmodels.profile;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.address.viewmodel.CartRepository;
import app.viewmodel.AssistedFactory;
import components.ComponentHolder;

public final class CartViewModelProviderFactory implements AssistedFactory {

    private final CartRepository source;

    CartViewModelProviderFactory(CartRepository source) {
        this.source = source;
    }

    /**
     * Registration goes through ComponentHolder, which keeps the constructor package-private.
     */
    public static ComponentHolder asProvider(CartRepository source) {
        return ComponentHolder.create(new CartViewModelProviderFactory(source));
    }

    @Override
    public f1_2 create(u0_2 owner) {
        return this.source.create(owner);
    }
}
