/*
 * Hands out PromoCodeViewModel instances. create wraps one factory in an InstanceFactory, so the
 * graph always returns that same object. Each later create(handle) builds a fresh view model from
 * the saved-state handle it is given.
 */
package app.cart.promocode;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import app.webbridge.WebBridgeCallbacks;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import repository2.PromoRepository;

/**
 * Creates PromoCodeViewModel from the promo-code repository and the cart analytics.
 */
public final class PromoCodeViewModelFactory implements AssistedFactory {
    private final Provider<PromoRepository> promoRepositoryProvider;
    private final Provider<WebBridgeCallbacks> webBridgeCallbacksProvider;

    PromoCodeViewModelFactory(Provider<PromoRepository> promoRepositoryProvider, Provider<WebBridgeCallbacks> webBridgeCallbacksProvider) {
        this.promoRepositoryProvider = promoRepositoryProvider;
        this.webBridgeCallbacksProvider = webBridgeCallbacksProvider;
    }

    public static Factory create(Provider<PromoRepository> promoRepositoryProvider, Provider<WebBridgeCallbacks> webBridgeCallbacksProvider) {
        return InstanceFactory.create(new PromoCodeViewModelFactory(promoRepositoryProvider, webBridgeCallbacksProvider));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Both providers are asked at this moment, once per view model, so each instance gets
        // whatever the providers return then.
        return new PromoCodeViewModel(handle, promoRepositoryProvider.get(), webBridgeCallbacksProvider.get());
    }
}
