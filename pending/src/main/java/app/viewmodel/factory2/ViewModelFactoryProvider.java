package app.viewmodel.factory2;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.addressselect.ViewModelFactory;
import app.viewmodel.AssistedFactory;

import app.address.analytics.ComponentHolder;

/**
 * Adapts a ViewModelFactory to AssistedFactory, so the map can create the view model from the
 * saved-state handle it receives when the screen asks.
 */
public final class ViewModelFactoryProvider implements AssistedFactory {

    private final ViewModelFactory provider;

    ViewModelFactoryProvider(ViewModelFactory factory) {
        this.provider = factory;
    }

    /**
     * Wraps the adapter in a ComponentHolder so it can be stored in a ViewModel binding map like
     * any other provider.
     */
    public static ComponentHolder create(ViewModelFactory factory) {
        return ComponentHolder.create(new ViewModelFactoryProvider(factory));
    }

    @Override
    public final f1_2 create(u0_2 savedStateHandle) {
        // Always delegates to createFourth; another create variant would build a different view
        // model for the same key.
        return provider.createFourth(savedStateHandle);
    }
}
