package address.pickup.city;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import yb.d_2;

/**
 * Adapts ScreenFactory to the AssistedFactory interface so the saved-state handle can be supplied
 * when the view model is created.
 */
public final class AddressPickupViewModelFactory implements AssistedFactory {
    private final ScreenFactory factory;

    AddressPickupViewModelFactory(ScreenFactory factory) {
        this.factory = factory;
    }

    /**
     * Wraps a new adapter instance with d_2.a; callers receive that wrapper, not the adapter
     * itself.
     */
    public static d_2 createProvider(ScreenFactory factory) {
        return d_2.a(new AddressPickupViewModelFactory(factory));
    }

    @Override
    public final f1_2 create(u0_2 savedStateHandle) {
        // Pure delegation: the handle is passed through unchanged.
        return factory.create(savedStateHandle);
    }
}
