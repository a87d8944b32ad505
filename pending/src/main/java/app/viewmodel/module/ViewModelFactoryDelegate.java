package app.viewmodel.module;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;

import app.address.analytics.ComponentHolder;

/**
 * Bridges ViewModelComponentFactory to AssistedFactory so a PaymentMethodSelectViewModel can be
 * placed in a binding map by handle.
 */
public final class ViewModelFactoryDelegate implements AssistedFactory {

    private final ViewModelComponentFactory factory;

    ViewModelFactoryDelegate(ViewModelComponentFactory factory) {
        this.factory = factory;
    }

    /**
     * The returned holder is what gets registered under the view model class key.
     */
    public static ComponentHolder bind(ViewModelComponentFactory factory) {
        return ComponentHolder.create(new ViewModelFactoryDelegate(factory));
    }

    @Override
    public final f1_2 create(u0_2 savedStateHandle) {
        return factory.create(savedStateHandle);
    }
}
