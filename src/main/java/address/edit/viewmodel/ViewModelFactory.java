/*
 * Creates AddressEditViewModel instances on demand. createWrapper wraps one factory in a Dagger
 * InstanceFactory, and each create call pulls values from the five providers and combines them
 * with the SavedStateHandle it is given.
 */
package address.edit.viewmodel;

import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import picker.Selector;
import repository2.AddressRepository;
import repository2.GeoRepository;

/**
 * Builds AddressEditViewModel from the geo and address repositories, the map analytics, the
 * feature selector and the error reporter, passing every create call straight through.
 */
public final class ViewModelFactory implements AssistedFactory {

    /**
     * Providers are kept rather than their values, so dependencies are fetched per create call;
     * whether repeated calls share instances depends on how each provider is scoped.
     */
    private final Provider<GeoRepository> geoRepositoryProvider;
    private final Provider<AddressRepository> addressRepositoryProvider;
    private final Provider<MapScreenEvents> mapScreenEventsProvider;
    private final Provider<Selector> selectorProvider;
    private final Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider;

    public static Factory createWrapper(Provider<GeoRepository> geoRepositoryProvider, Provider<AddressRepository> addressRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider, Provider<Selector> selectorProvider, Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider) {
        // InstanceFactory returns this same ViewModelFactory from every get, so all callers share
        // one factory object.
        return InstanceFactory.create(new ViewModelFactory(geoRepositoryProvider, addressRepositoryProvider, mapScreenEventsProvider, selectorProvider, analyticsErrorReporterProvider));
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        // The handle comes first, and the provider values follow in the same order as the fields,
        // which must match AddressEditViewModel's constructor parameters.
        return new AddressEditViewModel(handle, geoRepositoryProvider.get(), addressRepositoryProvider.get(), mapScreenEventsProvider.get(), selectorProvider.get(), analyticsErrorReporterProvider.get());
    }

    /**
     * Package-private, so code outside this package obtains the factory through createWrapper.
     */
    ViewModelFactory(Provider<GeoRepository> geoRepositoryProvider, Provider<AddressRepository> addressRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider, Provider<Selector> selectorProvider, Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider) {
        this.geoRepositoryProvider = geoRepositoryProvider;
        this.addressRepositoryProvider = addressRepositoryProvider;
        this.mapScreenEventsProvider = mapScreenEventsProvider;
        this.selectorProvider = selectorProvider;
        this.analyticsErrorReporterProvider = analyticsErrorReporterProvider;
    }
}
