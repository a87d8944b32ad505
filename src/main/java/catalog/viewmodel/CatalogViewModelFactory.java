/*
 * Holds seventeen providers and turns each saved state into a CatalogViewModel. The static create
 * wraps one factory instance in an InstanceFactory for the graph. Each create(SavedStateHandle)
 * call asks every provider for a value and passes the handle first, then the values in field
 * order. Providers are queried per view model, not when the factory is built, so the factory can
 * exist before any repository does. Whether two view models share a repository depends on each
 * provider's own scope.
 */
package catalog.viewmodel;

import analytics.api.MapScreenEvents;
import analytics.events.AnalyticsTracker;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.preferences.PreferenceManager;
import app.tracking.EventTracker;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import picker.Selector;
import repository2.AddressRepository;
import repository2.AppUpdateRepository;
import repository2.CartRepository;
import repository2.CartTracker;
import repository2.CategoryRepository;
import repository2.FeatureToggleRepository;
import repository2.OrderRepository;
import repository2.ProfileRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;
import repository2.StoriesRepository;
import resources.ResourceProvider;

/**
 * Builds the home screen's view model from the graph's providers and the screen's saved state.
 */
public final class CatalogViewModelFactory implements AssistedFactory {
    /**
     * Each field is read only by create(SavedStateHandle). The declaration order mirrors the
     * CatalogViewModel constructor's parameters after the handle, which keeps the long call there
     * easy to check.
     */
    private final Provider<CategoryRepository> categoryRepositoryProvider;
    private final Provider<ShopRepository> shopRepositoryProvider;
    private final Provider<OrderRepository> orderRepositoryProvider;
    private final Provider<AddressRepository> addressRepositoryProvider;
    private final Provider<ShopServiceRepository> shopServiceRepositoryProvider;
    private final Provider<StoriesRepository> storiesRepositoryProvider;
    private final Provider<Selector> selectorProvider;
    private final Provider<ProfileRepository> profileRepositoryProvider;
    private final Provider<AppUpdateRepository> appUpdateRepositoryProvider;
    private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;
    /**
     * The map screen events and the three trackers below are separate providers; the factory does
     * not combine them, and each reaches the view model as its own argument.
     */
    private final Provider<MapScreenEvents> mapScreenEventsProvider;
    private final Provider<EventTracker> eventTrackerProvider;
    private final Provider<CartTracker> cartTrackerProvider;
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;
    private final Provider<CartRepository> cartRepositoryProvider;
    private final Provider<PreferenceManager> preferenceManagerProvider;
    private final Provider<ResourceProvider> resourceProviderProvider;

    /**
     * Private: instances come only from the static create, which hands them to the graph already
     * wrapped as a Factory.
     */
    private CatalogViewModelFactory(Provider<CategoryRepository> categoryRepositoryProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<OrderRepository> orderRepositoryProvider, Provider<AddressRepository> addressRepositoryProvider, Provider<ShopServiceRepository> shopServiceRepositoryProvider, Provider<StoriesRepository> storiesRepositoryProvider, Provider<Selector> selectorProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<AppUpdateRepository> appUpdateRepositoryProvider, Provider<FeatureToggleRepository> featureToggleRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider, Provider<EventTracker> eventTrackerProvider, Provider<CartTracker> cartTrackerProvider, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<CartRepository> cartRepositoryProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<ResourceProvider> resourceProviderProvider) {
        // Assignment only; no provider is called here, so building the factory creates no
        // repository.
        this.categoryRepositoryProvider = categoryRepositoryProvider;
        this.shopRepositoryProvider = shopRepositoryProvider;
        this.orderRepositoryProvider = orderRepositoryProvider;
        this.addressRepositoryProvider = addressRepositoryProvider;
        this.shopServiceRepositoryProvider = shopServiceRepositoryProvider;
        this.storiesRepositoryProvider = storiesRepositoryProvider;
        this.selectorProvider = selectorProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.appUpdateRepositoryProvider = appUpdateRepositoryProvider;
        this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
        this.mapScreenEventsProvider = mapScreenEventsProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.cartTrackerProvider = cartTrackerProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.cartRepositoryProvider = cartRepositoryProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        // This is the last assignment; after it the factory holds no other state, so one instance
        // can serve any number of create calls.
        this.resourceProviderProvider = resourceProviderProvider;
    }

    /**
     * Returns the raw Factory type; the graph gets a Factory whose get() hands back this same
     * AssistedFactory instance on every call.
     */
    public static Factory create(Provider<CategoryRepository> categoryRepositoryProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<OrderRepository> orderRepositoryProvider, Provider<AddressRepository> addressRepositoryProvider, Provider<ShopServiceRepository> shopServiceRepositoryProvider, Provider<StoriesRepository> storiesRepositoryProvider, Provider<Selector> selectorProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<AppUpdateRepository> appUpdateRepositoryProvider, Provider<FeatureToggleRepository> featureToggleRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider, Provider<EventTracker> eventTrackerProvider, Provider<CartTracker> cartTrackerProvider, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<CartRepository> cartRepositoryProvider, Provider<PreferenceManager> preferenceManagerProvider, Provider<ResourceProvider> resourceProviderProvider) {
        // InstanceFactory.create rejects a null instance; the instance here is always freshly
        // constructed, so that check never trips.
        return InstanceFactory.create(new CatalogViewModelFactory(categoryRepositoryProvider, shopRepositoryProvider, orderRepositoryProvider, addressRepositoryProvider, shopServiceRepositoryProvider, storiesRepositoryProvider, selectorProvider, profileRepositoryProvider, appUpdateRepositoryProvider, featureToggleRepositoryProvider, mapScreenEventsProvider, eventTrackerProvider, cartTrackerProvider, analyticsTrackerProvider, cartRepositoryProvider, preferenceManagerProvider, resourceProviderProvider));
    }

    /**
     * Takes the screen's SavedStateHandle as the view model's first argument; every call builds a
     * fresh CatalogViewModel.
     */
    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Java evaluates the seventeen get() calls left to right in argument order, so if one
        // provider throws, the later ones are not called and no view model is made. A second
        // screen calling create gets values again from every provider; they are the same objects
        // only where a provider is scoped.
        return new CatalogViewModel(handle, categoryRepositoryProvider.get(), shopRepositoryProvider.get(), orderRepositoryProvider.get(), addressRepositoryProvider.get(), shopServiceRepositoryProvider.get(), storiesRepositoryProvider.get(), selectorProvider.get(), profileRepositoryProvider.get(), appUpdateRepositoryProvider.get(), featureToggleRepositoryProvider.get(), mapScreenEventsProvider.get(), eventTrackerProvider.get(), cartTrackerProvider.get(), analyticsTrackerProvider.get(), cartRepositoryProvider.get(), preferenceManagerProvider.get(), resourceProviderProvider.get());
    }
}
