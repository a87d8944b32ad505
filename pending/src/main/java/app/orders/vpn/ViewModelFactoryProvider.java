package app.orders.vpn;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import component.ComponentHolder;

import app.viewmodel.AssistedFactory;

/**
 * Assisted factory that always builds the primary view model. The factory must come from the
 * two-Provider constructor.
 */
public final class ViewModelFactoryProvider implements AssistedFactory {

    private final ViewModelComponentFactory factory;

    ViewModelFactoryProvider(ViewModelComponentFactory factory) {
        this.factory = factory;
    }

    /**
     * Wraps a new provider around the given factory on every call.
     */
    public static ComponentHolder createFactory(ViewModelComponentFactory factory) {
        return ComponentHolder.create(new ViewModelFactoryProvider(factory));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return this.factory.createPrimaryViewModel(handle);
    }
}
