/*
 * Dagger factory for AddressSelectorViewModel. It holds five providers, and on each create with a
 * SavedStateHandle it calls get on every provider and passes the results, together with the
 * handle, into the view model constructor. The constructor is package-private, so outside code
 * obtains an instance through the static create. That method wraps the instance in an
 * InstanceFactory so it can serve as an injected binding.
 */
package app.addressselector.viewmodel;

import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.analytics.events.DeliveryAddressEvents;
import app.viewmodel.AssistedFactory;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import repository2.GeoRepository;

/**
 * Builds AddressSelectorViewModel from the geo repository, the analytics of the map and of the
 * address entry, the error reporter and Gson.
 */
public final class ViewModelFactory implements AssistedFactory {
    /**
     * Providers are stored rather than their values, so nothing is looked up until
     * create(SavedStateHandle) runs. Each view model receives whatever the providers return at
     * that moment.
     */
    private final Provider<GeoRepository> geoRepositoryProvider;
    private final Provider<MapScreenEvents> mapScreenEventsProvider;
    private final Provider<DeliveryAddressEvents> deliveryAddressEventsProvider;
    private final Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider;
    private final Provider<Gson> gsonProvider;

    ViewModelFactory(Provider<GeoRepository> geoRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider, Provider<DeliveryAddressEvents> deliveryAddressEventsProvider, Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider, Provider<Gson> gsonProvider) {
        this.geoRepositoryProvider = geoRepositoryProvider;
        this.mapScreenEventsProvider = mapScreenEventsProvider;
        this.deliveryAddressEventsProvider = deliveryAddressEventsProvider;
        this.analyticsErrorReporterProvider = analyticsErrorReporterProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Wraps a new factory in an instance factory for injection.
     */
    public static Factory create(Provider<GeoRepository> geoRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider, Provider<DeliveryAddressEvents> deliveryAddressEventsProvider, Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider, Provider<Gson> gsonProvider) {
        return InstanceFactory.create(new ViewModelFactory(geoRepositoryProvider, mapScreenEventsProvider, deliveryAddressEventsProvider, analyticsErrorReporterProvider, gsonProvider));
    }

    @Override // app.viewmodel.AssistedFactory
    public ViewModel create(SavedStateHandle handle) {
        // The handle comes first, and the five dependencies follow in the same order as the
        // fields.
        return new AddressSelectorViewModel(handle, geoRepositoryProvider.get(), mapScreenEventsProvider.get(), deliveryAddressEventsProvider.get(), analyticsErrorReporterProvider.get(), gsonProvider.get());
    }
}
