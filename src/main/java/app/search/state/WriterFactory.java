/*
 * Builds a ProductListSearchViewModel for a SavedStateHandle from eleven Provider sources. The
 * constructor stores them, and create calls get() on each once per call, passing the results after
 * the handle. Unlike ReaderFactory, it has no AddressAnalyticsListener, FeatureToggleRepository,
 * EventTracker or ShopServiceRepository provider, and it takes an AddressAnalytics provider
 * instead. WriterFactoryHolder wraps it for AssistedFactory.
 */
package app.search.state;

import androidx.lifecycle.SavedStateHandle;
import javax.inject.Provider;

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
    private final Provider<CartRepository> storageProvider;
    private final Provider<Selector> dispatcherProvider;
    private final Provider<StoreListAnalytics> tokenProvider;
    private final Provider<BriveViaRepository> networkProvider;
    private final Provider<FilterRepository> clientProvider;
    private final Provider<ProductRepository> settingsProvider;
    private final Provider<ProfileRepository> cacheProvider;
    private final Provider<MapScreenEvents> authProvider;
    private final Provider<AddressAnalytics> keyProvider;
    private final Provider<CartTracker> loggerProvider;
    private final Provider<ResourceProvider> queueProvider;

    /**
     * Parameter order, the fetch order in create and the view model's argument order after the
     * handle are all the same sequence. Keeping that one sequence aligned when adding a dependency
     * is enough.
     */
    public WriterFactory(Provider<ProductRepository> settings, Provider<FilterRepository> client,
            Provider<CartRepository> storage, Provider<ProfileRepository> cache,
            Provider<BriveViaRepository> network, Provider<MapScreenEvents> auth,
            Provider<StoreListAnalytics> token, Provider<AddressAnalytics> key,
            Provider<CartTracker> logger, Provider<Selector> dispatcher,
            Provider<ResourceProvider> queue) {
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

    /**
     * Every call fetches all eleven values afresh. For example, two calls with different handles
     * make twenty-two get() calls in total, and the results are shared or not as the bindings
     * decide.
     */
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
        return new ProductListSearchViewModel(handle, settings,
                client, storage, cache,
                network, auth, token,
                key, logger, dispatcher,
                queue);
    }
}
