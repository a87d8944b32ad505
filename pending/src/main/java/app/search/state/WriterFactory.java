package app.search.state;

import androidx.lifecycle.SavedStateHandle;

import analytics.api.AddressAnalytics;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import resources.ResourceProvider;
import picker.Selector;
import repository2.CartRepository;
import repository2.CartTracker;
import repository2.FilterRepository;
import repository2.BriveViaRepository;
import repository2.ProductRepository;
import repository2.ProfileRepository;

public final class WriterFactory {
    private final lc.a_2<CartRepository> storageProvider;
    private final lc.a_2<Selector> dispatcherProvider;
    private final lc.a_2<StoreListAnalytics> tokenProvider;
    private final lc.a_2<BriveViaRepository> networkProvider;
    private final lc.a_2<FilterRepository> clientProvider;
    private final lc.a_2<ProductRepository> settingsProvider;
    private final lc.a_2<ProfileRepository> cacheProvider;
    private final lc.a_2<MapScreenEvents> authProvider;
    private final lc.a_2<AddressAnalytics> keyProvider;
    private final lc.a_2<CartTracker> loggerProvider;
    private final lc.a_2<ResourceProvider> queueProvider;

    /**
     * Eleven providers. This one takes AddressAnalytics instead of AddressAnalyticsListener and
     * has no EventTracker, FeatureToggleRepository or ShopServiceRepository. Selector comes second
     * to last.
     */
    public WriterFactory(lc.a_2<ProductRepository> settings, lc.a_2<FilterRepository> client,
            lc.a_2<CartRepository> storage, lc.a_2<ProfileRepository> cache,
            lc.a_2<BriveViaRepository> network, lc.a_2<MapScreenEvents> auth,
            lc.a_2<StoreListAnalytics> token, lc.a_2<AddressAnalytics> key,
            lc.a_2<CartTracker> logger, lc.a_2<Selector> dispatcher,
            lc.a_2<ResourceProvider> queue) {
        this.settingsProvider = settings;
        this.clientProvider = client;
        this.storageProvider = storage;
        this.cacheProvider = cache;
        this.networkProvider = network;
        this.authProvider = auth;
        this.tokenProvider = token;
        this.keyProvider = key;
        this.loggerProvider = logger;
        this.dispatcherProvider = dispatcher;
        this.queueProvider = queue;
    }

    public final ProductListSearchViewModel create(SavedStateHandle handle) {
        ProductRepository settings = settingsProvider.get();
        FilterRepository client = clientProvider.get();
        CartRepository storage = storageProvider.get();
        ProfileRepository cache = cacheProvider.get();
        BriveViaRepository network = networkProvider.get();
        MapScreenEvents auth = authProvider.get();
        StoreListAnalytics token = tokenProvider.get();
        AddressAnalytics key = keyProvider.get();
        CartTracker logger = loggerProvider.get();
        Selector dispatcher = dispatcherProvider.get();
        ResourceProvider queue = queueProvider.get();
        // Arguments follow fetch order exactly, unlike the category factories, where auth and
        // token come right after handle.
        return new ProductListSearchViewModel(handle, settings,
                client, storage, cache,
                network, auth, token,
                key, logger, dispatcher,
                queue);
    }
}
