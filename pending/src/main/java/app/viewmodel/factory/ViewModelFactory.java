package app.viewmodel.factory;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.factory.OrdersViewModelFactory;
import app.viewmodel.AssistedFactory;

import provision.ComponentHolder;

/**
 * Adapts OrdersViewModelFactory to AssistedFactory, so a caller holding only the AssistedFactory
 * type can build the orders view model from a SavedStateHandle.
 */
public final class ViewModelFactory implements AssistedFactory {

    private final OrdersViewModelFactory provider;

    ViewModelFactory(OrdersViewModelFactory viewModelFactory) {
        provider = viewModelFactory;
    }

    /**
     * The factory is handed out wrapped in a ComponentHolder, never as a bare instance, because
     * the constructor is package-private.
     */
    public static ComponentHolder createFactory(OrdersViewModelFactory viewModelFactory) {
        return ComponentHolder.create(new ViewModelFactory(viewModelFactory));
    }

    @Override
    public final ViewModel create(SavedStateHandle savedStateHandle) {
        // Each call delegates to the wrapped factory with the caller's handle.
        return provider.createOrdersViewModel(savedStateHandle);
    }
}
