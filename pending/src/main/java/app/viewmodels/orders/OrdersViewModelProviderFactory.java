/*
 * Adapts a SearchFactory to AssistedFactory, wrapped by ComponentHolder, so each create call
 * yields the checkout screen view model for the owner.
 */
package app.viewmodels.orders;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.search.SearchFactory;
import app.viewmodel.AssistedFactory;
import components.ComponentHolder;

public final class OrdersViewModelProviderFactory implements AssistedFactory {
    private final SearchFactory source;

    OrdersViewModelProviderFactory(SearchFactory source) {
        this.source = source;
    }

    /**
     * The constructor is package-private, so outside code gets an instance only through here.
     */
    public static ComponentHolder asProvider(SearchFactory source) {
        return ComponentHolder.create(new OrdersViewModelProviderFactory(source));
    }

    @Override
    public f1_2 create(u0_2 owner) {
        return this.source.createCheckoutScreen(owner);
    }
}
