/*
 * Builds a DefaultProductListCategoryViewModel for a SavedStateHandle from fourteen
 * javax.inject.Provider sources. The constructor stores the providers, and create calls get() on
 * each one once per call before passing the results, after the handle, to the view model.
 * ReaderFactoryHolder wraps an instance so it can be reached through AssistedFactory.
 */
package app.search.state;

import androidx.lifecycle.SavedStateHandle;
import javax.inject.Provider;

import app.address.analytics.AddressAnalyticsListener;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import eventtracking.EventTracker;
import resources.ResourceProvider;
import picker.Selector;
import repository2.CartRepository;
import repository2.CartTracker;
import repository2.FeatureToggleRepository;
import repository2.FilterRepository;
import repository2.BriveViaRepository;
import repository2.ProductRepository;
import repository2.ProfileRepository;
import repository2.ShopServiceRepository;

public final class ReaderFactory {
    private final Provider<AddressAnalyticsListener> analyticsProvider;
    private final Provider<CartRepository> storageProvider;
    private final Provider<Selector> dispatcherProvider;
    private final Provider<FeatureToggleRepository> repositoryProvider;
    private final Provider<StoreListAnalytics> tokenProvider;
    private final Provider<BriveViaRepository> networkProvider;
    private final Provider<FilterRepository> clientProvider;
    private final Provider<ProductRepository> settingsProvider;
    private final Provider<ProfileRepository> cacheProvider;
    private final Provider<MapScreenEvents> authProvider;
    private final Provider<EventTracker> keyProvider;
    private final Provider<CartTracker> loggerProvider;
    private final Provider<ShopServiceRepository> sessionProvider;
    private final Provider<ResourceProvider> queueProvider;

    /**
     * Parameters do not follow field order: the sixth is the MapScreenEvents provider and the
     * seventh the AddressAnalyticsListener provider. Both are passed to the view model in yet
     * another order, so edits must match by name.
     */
    public ReaderFactory(Provider<ProductRepository> settings, Provider<FilterRepository> client,
            Provider<CartRepository> storage, Provider<ProfileRepository> cache,
            Provider<BriveViaRepository> network, Provider<MapScreenEvents> authAnalyticsProvider,
            Provider<AddressAnalyticsListener> analytics, Provider<Selector> dispatcher,
            Provider<FeatureToggleRepository> repository, Provider<StoreListAnalytics> token,
            Provider<CartTracker> logger, Provider<EventTracker> key,
            Provider<ResourceProvider> queue, Provider<ShopServiceRepository> session) {
        this.settingsProvider = settings;
        this.clientProvider = client;
        this.storageProvider = storage;
        this.cacheProvider = cache;
        this.networkProvider = network;
        this.authProvider = authAnalyticsProvider;
        this.analyticsProvider = analytics;
        this.dispatcherProvider = dispatcher;
        this.repositoryProvider = repository;
        this.tokenProvider = token;
        this.loggerProvider = logger;
        this.keyProvider = key;
        this.queueProvider = queue;
        this.sessionProvider = session;
    }

    /**
     * Each call asks every Provider for an instance anew, so whether view models share objects
     * depends on how each Provider is bound. Fetch and pass order differ: for example, analytics
     * is fetched seventh but passed fourth, after handle, auth and token.
     */
    public final DefaultProductListCategoryViewModel create(SavedStateHandle handle) {
        ProductRepository settings = settingsProvider.get();
        FilterRepository client = clientProvider.get();
        CartRepository storage = storageProvider.get();
        ProfileRepository cache = cacheProvider.get();
        BriveViaRepository network = networkProvider.get();
        MapScreenEvents auth = authProvider.get();
        AddressAnalyticsListener analytics = analyticsProvider.get();
        Selector dispatcher = dispatcherProvider.get();
        FeatureToggleRepository repository1 = repositoryProvider.get();
        StoreListAnalytics token = tokenProvider.get();
        CartTracker logger = loggerProvider.get();
        EventTracker key = keyProvider.get();
        ResourceProvider queue = queueProvider.get();
        ShopServiceRepository session = sessionProvider.get();
        // Nothing is checked for null here; Provider results go straight into the view model
        // constructor.
        return new DefaultProductListCategoryViewModel(handle, auth,
                token, analytics,
                key, dispatcher, network,
                storage, logger, repository1,
                settings, client, cache,
                session, queue);
    }
}
