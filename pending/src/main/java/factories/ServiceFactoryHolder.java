/*
 * Exposes ServiceFactory2 through AssistedFactory, but create always goes through createRouter. It
 * therefore yields an EditServiceViewModel and needs a factory whose sources yield a
 * ProfileRepository and an AddressRepository.
 */
package factories;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import yb.d_2;

public final class ServiceFactoryHolder implements AssistedFactory {
    private final ServiceFactory2 factory;

    ServiceFactoryHolder(ServiceFactory2 factory) {
        this.factory = factory;
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return factory.createRouter(handle);
    }

    public static d_2 toProvider(ServiceFactory2 factory) {
        return d_2.a(new ServiceFactoryHolder(factory));
    }
}
