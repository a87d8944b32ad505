/*
 * Assisted factory that hands the handle to ServiceSource.createViewModel and returns that view
 * model; provide passes a new instance to ComponentHolder.of.
 */
package app.service2;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import address.selector.viewmodel.ServiceSource;
import app.viewmodel.AssistedFactory;
import wiring.ComponentHolder;

public final class ServiceProviderFactory implements AssistedFactory {

    private final ServiceSource provider;

    ServiceProviderFactory(ServiceSource screen) {
        provider = screen;
    }

    public static ComponentHolder provide(ServiceSource screen) {
        return ComponentHolder.of(new ServiceProviderFactory(screen));
    }

    @Override
    public final f1_2 create(u0_2 handle) {
        // Each call asks the source for a view model, once per handle.
        return provider.createViewModel(handle);
    }
}
