package app.sync;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.address.viewmodel.CartRepository;
import app.viewmodel.AssistedFactory;

import yb.d_2;

/**
 * Delegates view model creation to the cart repository for each owner.
 */
public final class SyncViewModelBinder implements AssistedFactory {

    private final CartRepository cartRepository;

    SyncViewModelBinder(CartRepository cartRepository) {
        this.cartRepository = cartRepository;
    }

    /**
     * Wraps a new binder in the d_2 holder used for map registration.
     */
    public static d_2 create(CartRepository cartRepository) {
        return d_2.a(new SyncViewModelBinder(cartRepository));
    }

    @Override
    public f1_2 create(u0_2 owner) {
        return cartRepository.createViewModel(owner);
    }
}
