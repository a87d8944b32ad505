/*
 * Builds PaymentMethodSelectViewModel instances, combining a caller-supplied SavedStateHandle with
 * four dependencies obtained from injected providers.
 */
package app.viewmodel.module;

import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;
import repository2.FeatureToggleRepository;
import repository2.PaymentMethodRepository;
import analytics.api.MapScreenEvents;
import picker.Selector;

public final class ViewModelComponentFactory {

    private final Provider<Selector> cacheProvider;
    private final Provider<MapScreenEvents> networkProvider;
    private final Provider<FeatureToggleRepository> repositoryProvider;
    private final Provider<PaymentMethodRepository> viewModelProvider;

    public ViewModelComponentFactory(Provider<PaymentMethodRepository> viewModelProvider, Provider<FeatureToggleRepository> repositoryProvider, Provider<MapScreenEvents> networkProvider, Provider<Selector> cacheProvider) {
        this.viewModelProvider = viewModelProvider;
        this.repositoryProvider = repositoryProvider;
        this.networkProvider = networkProvider;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Calls get() on all four providers on every create, in the order payment methods, feature
     * toggles, map events, selector, and passes them with the handle to the constructor.
     */
    public final PaymentMethodSelectViewModel create(SavedStateHandle handle) {
        PaymentMethodRepository vm = this.viewModelProvider.get();
        FeatureToggleRepository repo = this.repositoryProvider.get();
        MapScreenEvents api = this.networkProvider.get();
        Selector cache = this.cacheProvider.get();
        return new PaymentMethodSelectViewModel(handle, vm, repo, api, cache);
    }
}
