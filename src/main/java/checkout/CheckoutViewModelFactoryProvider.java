/*
 * Adapts the checkout factory to the AssistedFactory interface and hands it to the injection graph
 * as a fixed instance.
 */
package checkout;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * The injecting factory's entry for OrderCheckoutViewModel.
 */
public final class CheckoutViewModelFactoryProvider implements AssistedFactory {
    private final CheckoutViewModelFactory factory;

    /**
     * Package-private, so callers go through create.
     */
    CheckoutViewModelFactoryProvider(CheckoutViewModelFactory factory) {
        this.factory = factory;
    }

    public static Factory create(CheckoutViewModelFactory factory) {
        // InstanceFactory hands out this same adapter on every request.
        return InstanceFactory.create(new CheckoutViewModelFactoryProvider(factory));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return factory.create(handle);
    }
}
