package app.di4;

import android.content.Context;

import androidx.core.view.ViewHelper;

import com.google.gson.Gson;

import java.util.Objects;

import app.address.analytics.AddressAnalyticsListener;

import analytics.api.AddressAnalytics;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;

import appcomponent.CatalogProvider;
import appcomponent.ContextProvider;
import appcomponent.DependencyGraph;
import appcomponent.DispatcherProvider;
import appcomponent.ExecutorProvider;
import appcomponent.GsonProvider;
import appcomponent.InteractorProvider;
import appcomponent.MapperProvider;
import appcomponent.ReporterProvider;
import appcomponent.RepositoryProvider;
import appcomponent.ServiceProvider;
import appcomponent.StorageProvider;
import appcomponent.StoreProvider;
import appcomponent.UseCaseProvider;

import app.auth.callbacks.AuthCallbacks;

import app.callbacks.ResultCallback;

import catalog.CatalogAnalytics;

import checks.BindingChecks;

import app.config.AppConfig;
import app.config.ConfigProvider;

import coroutines.CoroutineHelper;

import app.analytics.events.DeliveryAddressEvents;

import app.dispatch2.DispatcherHolder;
import app.dispatch2.DispatcherOwner;

import app.environment.EnvironmentListener;

import events.EventTracker;

import executor.Executor;

import app.profile.deps.FeatureDependencies;

import flow.FlowListener;

import holder.Holder;

import interactor.AddressInteractor;
import interactor.BannerInteractor;
import interactor.CartInteractor;
import interactor.CatalogInteractor;
import interactor.CheckoutInteractor;
import interactor.ConfigInteractor;
import interactor.DeliveryInteractor;
import interactor.FavoriteInteractor;
import interactor.FilterInteractor;
import interactor.GeoInteractor;
import interactor.LocationInteractor;
import interactor.MapInteractor;
import interactor.NotificationInteractor;
import interactor.OrderInteractor;
import interactor.PaymentInteractor;
import interactor.PickupInteractor;
import interactor.ProfileInteractor;
import interactor.PromoInteractor;
import interactor.ReplacementInteractor;
import interactor.SearchInteractor;
import interactor.SessionInteractor;
import interactor.SettingsInteractor;
import interactor.StoriesInteractor;
import interactor.SyncInteractor;
import interactor.UserInteractor;

import app.callback2.ItemCallback;

import listeners.ItemListener;

import app.location.LocationSource;

import metrics.AnalyticsTracker;

import orders.network.OrderRequestFactory;

import app.payment2.PaymentTokenProvider;

import callbacks.PhoneScreenCallbacks;

import picker.Selector;

import pickup.fragments.PickupFragmentFactory;

import preferences.PreferenceManager;
import preferences.ResourceProvider;

import app.promo.analytics.PromoAnalyticsEvents;

import replacement.ReplacementListener;

import app.replacements.analytics.ReplacementsAnalytics;

import repository.AddressRepository;
import repository.CartRepository;
import repository.ConnectivityMonitor;
import repository.DeliveryIntervalRepository;
import repository.FeatureToggleRepository;
import repository.GeoObjectRepository;
import repository.BriveViaRepository;
import repository.LocationProvider;
import repository.NotificationRepository;
import repository.OrderRepository;
import repository.PaymentCardRepository;
import repository.PaymentRepository;
import repository.PickupAddressRepository;
import repository.ProductRepository;
import repository.ProfileStore;
import repository.PromoCodeRepository;
import repository.PromotionRepository;
import repository.ReplacementRepository;
import repository.SessionStore;
import repository.ShopRepository;
import repository.ShopServiceRepository;
import repository.StoriesRepository;
import repository.TokenStore;
import repository.UserSessionRepository;

import result.ResultKt;

import scope.Scope2;
import scope.Wrapper;

import screen.ScreenEvents;

import screens.OrdersScreenFactory;

import store.StoreSession;

import ticker.Ticker;

import analytics.AppsFlyerTracker;

import app.webbridge.WebBridgeCallbacks;

import ru.sysavik.client.AppActivity;
import ru.sysavik.client.network.GeoSearchClient;
import ru.sysavik.client.network.NetworkManager;
import ru.sysavik.client.network.service.AddressService;
import ru.sysavik.client.network.service.AuthService;
import ru.sysavik.client.network.service.CartService;
import ru.sysavik.client.network.service.CategoryService;
import ru.sysavik.client.network.service.ConfigService;
import ru.sysavik.client.network.service.DigineticaService;
import ru.sysavik.client.network.service.FeatureTogglesService;
import ru.sysavik.client.network.service.GalveNorService;
import ru.sysavik.client.network.service.OrderService;
import ru.sysavik.client.network.service.PaymentService;
import ru.sysavik.client.network.service.PickupService;
import ru.sysavik.client.network.service.ProductService;
import ru.sysavik.client.network.service.ProfileService;
import ru.sysavik.client.network.service.PromoCodeService;
import ru.sysavik.client.network.service.PromoService;
import ru.sysavik.client.network.service.ReplacementService;
import ru.sysavik.client.network.service.ShopService;
import ru.sysavik.client.network.service.SortService;
import ru.sysavik.client.network.service.StoriesService;
import ru.sysavik.client.network.service.TokenService;
import ru.sysavik.client.network.service.WorkTimeService;

/**
 * Component that answers every binding by delegating to one of sixteen provider objects, or by
 * creating a fresh instance for the unscoped types. Field names do not match the provider they
 * hold, so follow the types and the constructor mapping, not the names.
 */
final class AppComponentImpl implements AppComponent {
    private final UseCaseProvider localStorage;

    private final DispatcherOwner cacheModule;

    private final InteractorProvider networkModule;

    private final ContextProvider contextModule;

    private final ServiceProvider storageModule;

    private final RepositoryProvider cartModule;

    private final StorageProvider catalogModule;

    private final MapperProvider orderModule;

    private final GsonProvider gsonModule;

    private final ConfigProvider authModule;

    private final DispatcherProvider profileModule;

    private final CatalogProvider apiModule;

    private final StoreProvider appRouter;

    private final DependencyGraph repositoryModule;

    private final ReporterProvider analyticsModule;

    private final ExecutorProvider sessionModule;

    @Override
    public void inject(final AppActivity target) {
        // Fails fast on a null activity before any dependency is resolved, so no field is left
        // half-injected.
        Objects.requireNonNull(target);
        // A new tracker is built on every inject call; its four dependencies are resolved through
        // this component's own getters, so each one goes through the null check first.
        target.appsFlyerLib = new AppsFlyerTracker(
                getContext(),
                getPreferenceManager(),
                getSelector(),
                getResultCallback()
        );

        // getSelector is called again here, separately from the call for the tracker, so the
        // activity and the tracker each get whatever the provider returns on its own call.
        target.featureManager = getSelector();

        target.analytics = getAddressAnalytics();
    }

    /**
     * Parameter names do not line up with the fields they fill: the constructor reassigns them by
     * type. The argument order must match the call in AppComponentBuilder.build exactly.
     */
    AppComponentImpl(UseCaseProvider localStorage,
                     InteractorProvider networkModule,
                     ContextProvider cacheModule,
                     ServiceProvider appRouter,
                     RepositoryProvider sessionModule,
                     StorageProvider catalogModule,
                     MapperProvider orderModule,
                     GsonProvider gsonModule,
                     ConfigProvider authModule,
                     DispatcherOwner profileModule,
                     DispatcherProvider apiModule,
                     CatalogProvider contextModule,
                     StoreProvider cartModule,
                     DependencyGraph storageModule,
                     ReporterProvider repositoryModule,
                     ExecutorProvider analyticsModule) {
        this.localStorage = localStorage;
        // The DispatcherOwner arrives as the tenth argument, named profileModule, and is stored in
        // cacheModule; the remaining crossed assignments below follow the same rule of matching by
        // type.
        this.cacheModule = profileModule;
        this.networkModule = networkModule;
        this.contextModule = cacheModule;
        this.storageModule = appRouter;
        this.cartModule = sessionModule;
        this.catalogModule = catalogModule;
        this.orderModule = orderModule;
        this.gsonModule = gsonModule;
        this.authModule = authModule;
        this.profileModule = apiModule;
        this.apiModule = contextModule;
        this.appRouter = cartModule;
        this.repositoryModule = storageModule;
        this.analyticsModule = repositoryModule;
        this.sessionModule = analyticsModule;
    }

    @Override
    public PaymentRepository getPaymentRepository() {
        // Each provider-backed getter follows this pattern: fetch from the provider, then reject
        // null with BindingChecks, so that a provider that hands back null fails at lookup time
        // and not later at the point of use.
        PaymentRepository repository = this.localStorage.getPaymentRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public MapScreenEvents getMapScreenEvents() {
        MapScreenEvents events = this.repositoryModule.getMapScreenEvents();
        BindingChecks.requireNonNull(events);
        return events;
    }

    @Override
    public PromotionRepository getPromotionRepository() {
        PromotionRepository repository = this.localStorage.getPromotionRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public LocationSource getLocationSource() {
        LocationSource source = this.profileModule.getLocationSource();
        BindingChecks.requireNonNull(source);
        return source;
    }

    @Override
    public Holder getHolder() {
        // Holder, Scope2, Wrapper, ResultKt, CoroutineHelper and the similar types below are
        // created fresh on every call. The first, second and third variants therefore never share
        // an instance.
        return new Holder();
    }

    @Override
    public ShopRepository getShopRepository() {
        ShopRepository repository = this.localStorage.getShopRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public ProductRepository getProductRepository() {
        ProductRepository repository = this.localStorage.getProductRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public Holder getSecondHolder() {
        return new Holder();
    }

    @Override
    public ReplacementInteractor getReplacementInteractor() {
        ReplacementInteractor interactor = this.networkModule.getReplacementInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public CatalogAnalytics getCatalogAnalytics() {
        CatalogAnalytics analytics = this.repositoryModule.getCatalogAnalytics();
        BindingChecks.requireNonNull(analytics);
        return analytics;
    }

    @Override
    public Holder getThirdHolder() {
        return new Holder();
    }

    @Override
    public PreferenceManager getPreferenceManager() {
        PreferenceManager manager = this.orderModule.getPreferenceManager();
        BindingChecks.requireNonNull(manager);
        return manager;
    }

    @Override
    public Scope2 getScope2() {
        return new Scope2();
    }

    @Override
    public CategoryService getCategoryService() {
        CategoryService service = this.storageModule.getCategoryService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public PaymentCardRepository getPaymentCardRepository() {
        PaymentCardRepository repository = this.localStorage.getPaymentCardRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public Wrapper getWrapper() {
        return new Wrapper();
    }

    @Override
    public AuthCallbacks getAuthCallbacks() {
        AuthCallbacks callbacks = this.repositoryModule.getAuthCallbacks();
        BindingChecks.requireNonNull(callbacks);
        return callbacks;
    }

    @Override
    public GeoSearchClient getGeoSearchClient() {
        GeoSearchClient client = this.storageModule.getGeoSearchClient();
        BindingChecks.requireNonNull(client);
        return client;
    }

    @Override
    public ReplacementListener getReplacementListener() {
        ReplacementListener listener = this.repositoryModule.getReplacementListener();
        BindingChecks.requireNonNull(listener);
        return listener;
    }

    @Override
    public ReplacementsAnalytics getReplacementsAnalytics() {
        ReplacementsAnalytics analytics = this.repositoryModule.getReplacementsAnalytics();
        BindingChecks.requireNonNull(analytics);
        return analytics;
    }

    @Override
    public AuthService getAuthService() {
        AuthService service = this.storageModule.getAuthService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public ProfileService getProfileService() {
        ProfileService service = this.storageModule.getProfileService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public Context getContext() {
        // The Context comes from the CatalogProvider passed as the twelfth constructor argument,
        // not from the ContextProvider.
        Context context = this.contextModule.getContext();
        BindingChecks.requireNonNull(context);
        return context;
    }

    @Override
    public WebBridgeCallbacks getWebBridgeCallbacks() {
        WebBridgeCallbacks callbacks = this.repositoryModule.getWebBridgeCallbacks();
        BindingChecks.requireNonNull(callbacks);
        return callbacks;
    }

    @Override
    public BriveViaRepository getBriveViaRepository() {
        BriveViaRepository repository = this.localStorage.getBriveViaRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public OrderService getOrderService() {
        OrderService service = this.storageModule.getOrderService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public WorkTimeService getWorkTimeService() {
        WorkTimeService service = this.storageModule.getWorkTimeService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public PickupAddressRepository getPickupAddressRepository() {
        PickupAddressRepository repository = this.localStorage.getPickupAddressRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public TokenStore getTokenStore() {
        TokenStore store = this.localStorage.getTokenStore();
        BindingChecks.requireNonNull(store);
        return store;
    }

    @Override
    public ResultKt getResultKt() {
        return new ResultKt();
    }

    @Override
    public ConfigService getConfigService() {
        ConfigService service = this.storageModule.getConfigService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        AnalyticsTracker tracker = this.repositoryModule.getAnalyticsTracker();
        BindingChecks.requireNonNull(tracker);
        return tracker;
    }

    @Override
    public StoriesInteractor getStoriesInteractor() {
        StoriesInteractor interactor = this.networkModule.getStoriesInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public FeatureToggleRepository getFeatureToggleRepository() {
        FeatureToggleRepository repository = this.localStorage.getFeatureToggleRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public SearchInteractor getSearchInteractor() {
        SearchInteractor interactor = this.networkModule.getSearchInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public ProfileInteractor getProfileInteractor() {
        ProfileInteractor interactor = this.networkModule.getProfileInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public CartService getCartService() {
        CartService service = this.storageModule.getCartService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public SettingsInteractor getSettingsInteractor() {
        SettingsInteractor interactor = this.networkModule.getSettingsInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public StoreSession getStoreSession() {
        // StoreSession is read from the StoreProvider, which AppComponentBuilder fills through
        // setContextModule.
        StoreSession session = this.appRouter.getStoreSession();
        BindingChecks.requireNonNull(session);
        return session;
    }

    @Override
    public UserInteractor getUserInteractor() {
        UserInteractor interactor = this.networkModule.getUserInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public ProfileStore getProfileStore() {
        ProfileStore store = this.localStorage.getProfileStore();
        BindingChecks.requireNonNull(store);
        return store;
    }

    @Override
    public ConnectivityMonitor getConnectivityMonitor() {
        ConnectivityMonitor monitor = this.localStorage.getConnectivityMonitor();
        BindingChecks.requireNonNull(monitor);
        return monitor;
    }

    @Override
    public DeliveryIntervalRepository getDeliveryIntervalRepository() {
        DeliveryIntervalRepository repository = this.localStorage.getDeliveryIntervalRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public PaymentService getPaymentService() {
        PaymentService service = this.storageModule.getPaymentService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public GalveNorService getGalveNorService() {
        GalveNorService service = this.storageModule.getGalveNorService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public DeliveryAddressEvents getDeliveryAddressEvents() {
        DeliveryAddressEvents events = this.repositoryModule.getDeliveryAddressEvents();
        BindingChecks.requireNonNull(events);
        return events;
    }

    @Override
    public ProductService getProductService() {
        ProductService service = this.storageModule.getProductService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public CoroutineHelper getCoroutineHelper() {
        return new CoroutineHelper();
    }

    @Override
    public StoriesService getStoriesService() {
        StoriesService service = this.storageModule.getStoriesService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public OrderRequestFactory getOrderRequestFactory() {
        return new OrderRequestFactory();
    }

    @Override
    public PaymentInteractor getPaymentInteractor() {
        PaymentInteractor interactor = this.networkModule.getPaymentInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public PromoService getPromoService() {
        PromoService service = this.storageModule.getPromoService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public ResourceProvider getResourceProvider() {
        ResourceProvider provider = this.orderModule.getResourceProvider();
        BindingChecks.requireNonNull(provider);
        return provider;
    }

    @Override
    public AnalyticsErrorReporter getAnalyticsErrorReporter() {
        AnalyticsErrorReporter reporter = this.repositoryModule.getAnalyticsErrorReporter();
        BindingChecks.requireNonNull(reporter);
        return reporter;
    }

    @Override
    public FeatureTogglesService getFeatureTogglesService() {
        FeatureTogglesService service = this.storageModule.getFeatureTogglesService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public ResultKt getSecondResultKt() {
        return new ResultKt();
    }

    @Override
    public ItemListener getItemListener() {
        ItemListener listener = this.repositoryModule.getItemListener();
        BindingChecks.requireNonNull(listener);
        return listener;
    }

    @Override
    public OrdersScreenFactory getOrdersScreenFactory() {
        return new OrdersScreenFactory();
    }

    @Override
    public StoriesRepository getStoriesRepository() {
        StoriesRepository repository = this.localStorage.getStoriesRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public Executor getExecutor() {
        // The Executor comes from the ExecutorProvider, which AppComponentBuilder fills through
        // setGsonModule.
        Executor executor = this.sessionModule.getExecutor();
        BindingChecks.requireNonNull(executor);
        return executor;
    }

    @Override
    public Selector getSelector() {
        // The Selector comes from the ReporterProvider held in analyticsModule.
        Selector selector = this.analyticsModule.getSelector();
        BindingChecks.requireNonNull(selector);
        return selector;
    }

    @Override
    public Scope2 getSecondScope2() {
        return new Scope2();
    }

    @Override
    public ScreenEvents getScreenEvents() {
        ScreenEvents events = this.repositoryModule.getScreenEvents();
        BindingChecks.requireNonNull(events);
        return events;
    }

    @Override
    public ViewHelper getViewHelper() {
        return new ViewHelper();
    }

    @Override
    public FlowListener getFlowListener() {
        FlowListener listener = this.repositoryModule.getFlowListener();
        BindingChecks.requireNonNull(listener);
        return listener;
    }

    @Override
    public ShopService getShopService() {
        ShopService service = this.storageModule.getShopService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public CoroutineHelper getSecondCoroutineHelper() {
        return new CoroutineHelper();
    }

    @Override
    public EnvironmentListener getEnvironmentListener() {
        EnvironmentListener listener = this.cartModule.getEnvironmentListener();
        BindingChecks.requireNonNull(listener);
        return listener;
    }

    @Override
    public NotificationInteractor getNotificationInteractor() {
        NotificationInteractor interactor = this.networkModule.getNotificationInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public ItemCallback getItemCallback() {
        ItemCallback callback = this.catalogModule.getItemCallback();
        BindingChecks.requireNonNull(callback);
        return callback;
    }

    @Override
    public ShopServiceRepository getShopServiceRepository() {
        ShopServiceRepository repository = this.localStorage.getShopServiceRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public LocationInteractor getLocationInteractor() {
        LocationInteractor interactor = this.networkModule.getLocationInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public AddressService getAddressService() {
        AddressService service = this.storageModule.getAddressService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public PromoCodeRepository getPromoCodeRepository() {
        PromoCodeRepository repository = this.localStorage.getPromoCodeRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public AppConfig getConfig() {
        AppConfig config = this.authModule.getConfig();
        BindingChecks.requireNonNull(config);
        return config;
    }

    @Override
    public AddressAnalytics getAddressAnalytics() {
        AddressAnalytics analytics = this.repositoryModule.getAddressAnalytics();
        BindingChecks.requireNonNull(analytics);
        return analytics;
    }

    @Override
    public CatalogInteractor getCatalogInteractor() {
        CatalogInteractor interactor = this.networkModule.getCatalogInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public AddressAnalyticsListener getAddressAnalyticsListener() {
        AddressAnalyticsListener listener = this.repositoryModule.getAddressAnalyticsListener();
        BindingChecks.requireNonNull(listener);
        return listener;
    }

    @Override
    public FeatureDependencies getFeatureDependencies() {
        FeatureDependencies dependencies = this.orderModule.getFeatureDependencies();
        BindingChecks.requireNonNull(dependencies);
        return dependencies;
    }

    @Override
    public PickupInteractor getPickupInteractor() {
        PickupInteractor interactor = this.networkModule.getPickupInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public Scope2 getThirdScope2() {
        return new Scope2();
    }

    @Override
    public DeliveryInteractor getDeliveryInteractor() {
        DeliveryInteractor interactor = this.networkModule.getDeliveryInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public ReplacementRepository getReplacementRepository() {
        ReplacementRepository repository = this.localStorage.getReplacementRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public PaymentTokenProvider getPaymentTokenProvider() {
        PaymentTokenProvider provider = this.apiModule.getPaymentTokenProvider();
        BindingChecks.requireNonNull(provider);
        return provider;
    }

    @Override
    public PhoneScreenCallbacks getPhoneScreenCallbacks() {
        PhoneScreenCallbacks callbacks = this.repositoryModule.getPhoneScreenCallbacks();
        BindingChecks.requireNonNull(callbacks);
        return callbacks;
    }

    @Override
    public ResultCallback getResultCallback() {
        ResultCallback callback = this.repositoryModule.getResultCallback();
        BindingChecks.requireNonNull(callback);
        return callback;
    }

    @Override
    public SessionInteractor getSessionInteractor() {
        SessionInteractor interactor = this.networkModule.getSessionInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public GeoInteractor getGeoInteractor() {
        GeoInteractor interactor = this.networkModule.getGeoInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public ReplacementService getReplacementService() {
        ReplacementService service = this.storageModule.getReplacementService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public OrderRepository getOrderRepository() {
        OrderRepository repository = this.localStorage.getOrderRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public AddressInteractor getAddressInteractor() {
        AddressInteractor interactor = this.networkModule.getAddressInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public EventTracker getEventTracker() {
        EventTracker tracker = this.repositoryModule.getEventTracker();
        BindingChecks.requireNonNull(tracker);
        return tracker;
    }

    @Override
    public PickupFragmentFactory getPickupFragmentFactory() {
        return new PickupFragmentFactory();
    }

    @Override
    public NetworkManager getNetworkManager() {
        NetworkManager manager = this.storageModule.getNetworkManager();
        BindingChecks.requireNonNull(manager);
        return manager;
    }

    @Override
    public PromoInteractor getPromoInteractor() {
        PromoInteractor interactor = this.networkModule.getPromoInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public CheckoutInteractor getCheckoutInteractor() {
        CheckoutInteractor interactor = this.networkModule.getCheckoutInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public PromoAnalyticsEvents getPromoAnalyticsEvents() {
        PromoAnalyticsEvents events = this.repositoryModule.getPromoAnalyticsEvents();
        BindingChecks.requireNonNull(events);
        return events;
    }

    @Override
    public OrderInteractor getOrderInteractor() {
        OrderInteractor interactor = this.networkModule.getOrderInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public Ticker getTicker() {
        return new Ticker();
    }

    @Override
    public PickupService getPickupService() {
        PickupService service = this.storageModule.getPickupService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public FavoriteInteractor getFavoriteInteractor() {
        FavoriteInteractor interactor = this.networkModule.getFavoriteInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public CartInteractor getCartInteractor() {
        CartInteractor interactor = this.networkModule.getCartInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public Gson getGson() {
        Gson gson = this.gsonModule.getGson();
        BindingChecks.requireNonNull(gson);
        return gson;
    }

    @Override
    public StoreListAnalytics getStoreListAnalytics() {
        StoreListAnalytics analytics = this.repositoryModule.getStoreListAnalytics();
        BindingChecks.requireNonNull(analytics);
        return analytics;
    }

    @Override
    public DispatcherHolder getDispatcherHolder() {
        // The DispatcherHolder comes from the DispatcherOwner held in cacheModule.
        DispatcherHolder holder = this.cacheModule.getDispatcherHolder();
        BindingChecks.requireNonNull(holder);
        return holder;
    }

    @Override
    public BannerInteractor getBannerInteractor() {
        BannerInteractor interactor = this.networkModule.getBannerInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public CartRepository getCartRepository() {
        CartRepository repository = this.localStorage.getCartRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public NotificationRepository getNotificationRepository() {
        NotificationRepository repository = this.localStorage.getNotificationRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public DigineticaService getDigineticaService() {
        DigineticaService service = this.storageModule.getDigineticaService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public TokenService getTokenService() {
        TokenService service = this.storageModule.getTokenService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public GeoObjectRepository getGeoObjectRepository() {
        GeoObjectRepository repository = this.localStorage.getGeoObjectRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public LocationProvider getLocationProvider() {
        LocationProvider provider = this.localStorage.getLocationProvider();
        BindingChecks.requireNonNull(provider);
        return provider;
    }

    @Override
    public MapInteractor getMapInteractor() {
        MapInteractor interactor = this.networkModule.getMapInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public SortService getSortService() {
        SortService service = this.storageModule.getSortService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public FilterInteractor getFilterInteractor() {
        FilterInteractor interactor = this.networkModule.getFilterInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public SyncInteractor getSyncInteractor() {
        SyncInteractor interactor = this.networkModule.getSyncInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public PromoCodeService getPromoCodeService() {
        PromoCodeService service = this.storageModule.getPromoCodeService();
        BindingChecks.requireNonNull(service);
        return service;
    }

    @Override
    public UserSessionRepository getUserSessionRepository() {
        UserSessionRepository repository = this.localStorage.getUserSessionRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }

    @Override
    public SessionStore getSessionStore() {
        SessionStore store = this.localStorage.getSessionStore();
        BindingChecks.requireNonNull(store);
        return store;
    }

    @Override
    public ConfigInteractor getConfigInteractor() {
        ConfigInteractor interactor = this.networkModule.getConfigInteractor();
        BindingChecks.requireNonNull(interactor);
        return interactor;
    }

    @Override
    public AddressRepository getAddressRepository() {
        AddressRepository repository = this.localStorage.getAddressRepository();
        BindingChecks.requireNonNull(repository);
        return repository;
    }
}
