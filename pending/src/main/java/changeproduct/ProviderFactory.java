/*
 * Adapts a ScreenViewModelModule to the AssistedFactory interface: createProvider wraps a new
 * adapter with ComponentHolder.create, and each create call forwards its handle to the module.
 */
package changeproduct;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import holder.ComponentHolder;
import profile2.ScreenViewModelModule;

public final class ProviderFactory implements AssistedFactory {

    private final ScreenViewModelModule provider;

    ProviderFactory(ScreenViewModelModule provider) {
        this.provider = provider;
    }

    public static ComponentHolder createProvider(ScreenViewModelModule provider) {
        return ComponentHolder.create(new ProviderFactory(provider));
    }

    @Override
    public f1_2 create(u0_2 handle) {
        // Nothing is built here; the module alone decides which view model the handle yields.
        return provider.createPrimaryViewModel(handle);
    }
}
