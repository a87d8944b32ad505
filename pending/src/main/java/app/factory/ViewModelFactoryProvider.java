package app.factory;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;

import providers.ComponentHolder;

/**
 * Adapts ViewModelFactory to AssistedFactory. Only the checkout view model is produced through
 * this adapter.
 */
public final class ViewModelFactoryProvider implements AssistedFactory {
    private final ViewModelFactory factory;

    ViewModelFactoryProvider(ViewModelFactory factory) {
        this.factory = factory;
    }

    /**
     * Wraps a new adapter in a ComponentHolder so it can be stored as a map entry.
     */
    public static ComponentHolder create(ViewModelFactory factory) {
        return ComponentHolder.create(new ViewModelFactoryProvider(factory));
    }

    @Override
    public final f1_2 create(u0_2 savedInstanceState) {
        return this.factory.createCheckoutViewModel(savedInstanceState);
    }
}
