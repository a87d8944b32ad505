/*
 * Adapts a ServiceFactory2 to the AssistedFactory interface: create passes the handle to
 * factory.createViewModel and returns its result, and provideFactory wraps a new adapter in
 * ComponentHolder.of.
 */
package app.catalog.category;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.address.analytics.ComponentHolder;
import factories.ServiceFactory2;
import app.viewmodel.AssistedFactory;

public final class ViewModelFactoryProvider implements AssistedFactory {
    private final ServiceFactory2 factory;

    ViewModelFactoryProvider(ServiceFactory2 factory) {
        super();
        this.factory = factory;
    }

    @Override
    public final f1_2 create(u0_2 handle) {
        return factory.createViewModel(handle);
    }

    /**
     * The constructor is package-private, so code outside this package gets an adapter only
     * through this method.
     */
    public static ComponentHolder provideFactory(ServiceFactory2 factory) {
        return ComponentHolder.of(new ViewModelFactoryProvider(factory));
    }
}
