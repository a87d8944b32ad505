package app.binding3;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.addressselect.ViewModelFactory;
import app.viewmodel.AssistedFactory;
import wiring.ComponentHolder;

/**
 * Assisted factory that delegates view model creation to ViewModelFactory.createFifth.
 */
public final class ProviderFactory implements AssistedFactory {

    private final ViewModelFactory provider;

    ProviderFactory(ViewModelFactory provider2) {
        provider = provider2;
    }

    public static ComponentHolder provide(ViewModelFactory provider2) {
        return ComponentHolder.of(new ProviderFactory(provider2));
    }

    @Override
    public final f1_2 create(u0_2 handle) {
        // A new view model is created for each handle; nothing is cached here.
        return provider.createFifth(handle);
    }
}
