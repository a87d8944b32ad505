/*
 * createFactory wraps a single instance in an InstanceFactory. Each create call then reads both
 * providers afresh and passes their values, with the SavedStateHandle, to the
 * VpnConnectedViewModel constructor. Nothing is cached between calls.
 */
package app.orders.vpn;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import analytics.api.MapScreenEvents;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import repository2.FeatureToggleRepository;

import app.viewmodel.AssistedFactory;

/**
 * Assisted factory that always builds the VPN warning's view model from the feature toggles and
 * the analytics events (the garbled ViewModelComponentFactory stays in pending).
 */
public final class ViewModelFactoryProvider implements AssistedFactory {

    private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

    private final Provider<MapScreenEvents> mapScreenEventsProvider;

    /**
     * Package-private, so code outside this package gets instances only through createFactory.
     */
    ViewModelFactoryProvider(Provider<FeatureToggleRepository> featureToggleRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider) {
        this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
        this.mapScreenEventsProvider = mapScreenEventsProvider;
    }

    public static Factory createFactory(Provider<FeatureToggleRepository> featureToggleRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider) {
        return InstanceFactory.create(new ViewModelFactoryProvider(featureToggleRepositoryProvider, mapScreenEventsProvider));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        // The arguments are evaluated in order, so the toggle repository is fetched before the
        // events.
        return new VpnConnectedViewModel(handle, featureToggleRepositoryProvider.get(), mapScreenEventsProvider.get());
    }
}
