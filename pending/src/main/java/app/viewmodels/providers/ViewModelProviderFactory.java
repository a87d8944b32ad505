package app.viewmodels.providers;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.addressselect.ViewModelFactory;
import app.viewmodel.AssistedFactory;
import components.ComponentHolder;

/**
 * Exposes ViewModelFactory.createThird through the AssistedFactory interface.
 */
public final class ViewModelProviderFactory implements AssistedFactory {
    private final ViewModelFactory factory;

    ViewModelProviderFactory(ViewModelFactory factory) {
        this.factory = factory;
    }

    /**
     * Wraps a new adapter in a ComponentHolder for registration.
     */
    public static ComponentHolder asProvider(ViewModelFactory factory) {
        return ComponentHolder.create(new ViewModelProviderFactory(factory));
    }
    @Override
    public f1_2 create(u0_2 owner) {
        // Each call delegates creation for the owner to createThird.
        return this.factory.createThird(owner);
    }
}
