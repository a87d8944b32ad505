package app.presenter;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.deliverytime.ViewModelCreators;
import app.viewmodel.AssistedFactory;
import wiring.ComponentHolder;

/**
 * Assisted factory that delegates view model creation to ViewModelCreators.createSyncViewModel.
 */
public final class PresenterProviderFactory implements AssistedFactory {

    private final ViewModelCreators provider;

    PresenterProviderFactory(ViewModelCreators viewModelCreators) {
        provider = viewModelCreators;
    }

    public static ComponentHolder provide(ViewModelCreators viewModelCreators) {
        return ComponentHolder.of(new PresenterProviderFactory(viewModelCreators));
    }

    @Override
    public final f1_2 create(u0_2 handle) {
        // A new view model is created for each handle; nothing is cached here.
        return provider.createSyncViewModel(handle);
    }
}
