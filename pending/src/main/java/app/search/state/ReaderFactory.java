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

public final class ReaderFactory {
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
     * The sixth parameter here is MapScreenEvents and the seventh AddressAnalyticsListener, the
     * reverse of SessionFactory's order. Wiring code must not reuse SessionFactory's argument
     * list.
     */
    public ReaderFactory(lc.a_2<ProductRepository> settings, lc.a_2<FilterRepository> client,
            lc.a_2<CartRepository> storage, lc.a_2<ProfileRepository> cache,
            lc.a_2<BriveViaRepository> network, lc.a_2<MapScreenEvents> authAnalyticsProvider,
            lc.a_2<AddressAnalyticsListener> analytics, lc.a_2<Selector> dispatcher,
            lc.a_2<FeatureToggleRepository> repository, lc.a_2<StoreListAnalytics> token,
            lc.a_2<CartTracker> logger, lc.a_2<EventTracker> key,
            lc.a_2<ResourceProvider> queue, lc.a_2<ShopServiceRepository> session) {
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
     * Same dependency set as SessionFactory, but it builds DefaultProductListCategoryViewModel.
     * Auth is fetched before analytics, and the constructor's argument order is the same as the
     * Base variant's.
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
        return new DefaultProductListCategoryViewModel(handle, auth,
                token, analytics,
                key, dispatcher, network,
                storage, logger, repository1,
                settings, client, cache,
                session, queue);
    }
}
