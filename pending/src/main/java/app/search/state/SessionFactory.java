/*
 * Builds a BaseProductListCategoryViewModel for a given SavedStateHandle from fourteen held
 * dependency sources. The constructor only stores each source, and nothing is fetched until create
 * runs. Each create call calls get() once on every source and passes the results, together with
 * the handle, to the view model constructor. SessionFactoryHolder wraps an instance of this class
 * so it can be handed out through the AssistedFactory interface.
 */
package app.search.state;

import androidx.lifecycle.SavedStateHandle;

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

public final class SessionFactory {
    private final lc.a_2<AddressAnalyticsListener> analyticsProvider;
    private final lc.a_2<CartRepository> storageProvider;
    private final lc.a_2<Selector> dispatcherProvider;
    private final lc.a_2<FeatureToggleRepository> repositoryProvider;
    private final lc.a_2<StoreListAnalytics> tokenProvider;
    private final lc.a_2<BriveViaRepository> networkProvider;
    private final lc.a_2<FilterRepository> clientProvider;
    private final lc.a_2<ProductRepository> settingsProvider;
    private final lc.a_2<ProfileRepository> cacheProvider;
    private final lc.a_2<MapScreenEvents> authProvider;
    private final lc.a_2<EventTracker> keyProvider;
    private final lc.a_2<CartTracker> loggerProvider;
    private final lc.a_2<ShopServiceRepository> sessionProvider;
    private final lc.a_2<ResourceProvider> queueProvider;

    /**
     * The parameter order follows neither the field order nor the order in which create passes
     * values on, so each value is matched by name, not by position; a new dependency must be added
     * in all three places.
     */
    public SessionFactory(lc.a_2<ProductRepository> settings, lc.a_2<FilterRepository> client,
            lc.a_2<CartRepository> storage, lc.a_2<ProfileRepository> cache,
            lc.a_2<BriveViaRepository> network, lc.a_2<AddressAnalyticsListener> analytics,
            lc.a_2<MapScreenEvents> auth, lc.a_2<Selector> dispatcher,
            lc.a_2<FeatureToggleRepository> repository, lc.a_2<StoreListAnalytics> token,
            lc.a_2<CartTracker> logger, lc.a_2<EventTracker> key,
            lc.a_2<ResourceProvider> queue, lc.a_2<ShopServiceRepository> session) {
        this.settingsProvider = settings;
        this.clientProvider = client;
        this.storageProvider = storage;
        this.cacheProvider = cache;
        this.networkProvider = network;
        this.analyticsProvider = analytics;
        this.authProvider = auth;
        this.dispatcherProvider = dispatcher;
        this.repositoryProvider = repository;
        this.tokenProvider = token;
        this.loggerProvider = logger;
        this.keyProvider = key;
        this.queueProvider = queue;
        this.sessionProvider = session;
    }

    /**
     * This runs get() on every source on each call, so whether two view models share a repository
     * depends on what those sources return. The values are fetched in one order and passed in
     * another. For example, auth is fetched seventh but passed second, right after the handle, and
     * settings is fetched first but passed eleventh.
     */
    public final BaseProductListCategoryViewModel create(SavedStateHandle handle) {
        ProductRepository settings = settingsProvider.get();
        FilterRepository client = clientProvider.get();
        CartRepository storage = storageProvider.get();
        ProfileRepository cache = cacheProvider.get();
        BriveViaRepository network = networkProvider.get();
        AddressAnalyticsListener analytics = analyticsProvider.get();
        MapScreenEvents auth = authProvider.get();
        Selector dispatcher = dispatcherProvider.get();
        FeatureToggleRepository repository1 = repositoryProvider.get();
        StoreListAnalytics token = tokenProvider.get();
        CartTracker logger = loggerProvider.get();
        EventTracker key = keyProvider.get();
        ResourceProvider queue = queueProvider.get();
        ShopServiceRepository session = sessionProvider.get();
        // No value is checked for null here; whatever the sources return goes straight into the
        // view model.
        return new BaseProductListCategoryViewModel(handle, auth,
                token, analytics,
                key, dispatcher, network,
                storage, logger, repository1,
                settings, client, cache,
                session, queue);
    }
}
