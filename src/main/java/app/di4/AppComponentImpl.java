/*
 * Acts as the application-wide dependency graph behind the AppComponent interface. Most getters
 * read one of sixteen provider objects fixed at construction and pass the result through
 * Preconditions.checkNotNullFromComponent, which throws NullPointerException on null. They then
 * return it, so the component caches nothing except the support chat controller. The feature API
 * getters touch no provider and instead return a new implementation object, or a constructor or
 * factory reference, on each call. inject wires an AppActivity from these same getters, and
 * AppComponentBuilder.build supplies the providers after checking each is set.
 */
package app.di4;

import analytics.AppsFlyerTracker;
import analytics.api.AddressAnalytics;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import analytics.events.AnalyticsTracker;
import android.content.Context;
import chat.support.SupportChatFragment;
import supportchat.SupportChatFeatureApi;
import supportchatcontroller.SupportChatController;
import app.address.analytics.AddressAnalyticsListener;
import app.analytics.events.DeliveryAddressEvents;
import app.auth.callbacks.AuthCallbacks;
import app.callback2.ItemCallback;
import app.callbacks.ResultCallback;
import app.chat.session.ChatSessionManager;
import app.config.AppConfig;
import app.config.ConfigProvider;
import app.dispatch2.DispatcherHolder;
import app.dispatch2.DispatcherOwner;
import app.environment.EnvironmentListener;
import app.executor.AppExecutor;
import app.location.LocationSource;
import app.payment2.PaymentTokenProvider;
import app.preferences.PreferenceManager;
import app.profile.deps.FeatureDependencies;
import app.promo.analytics.PromoAnalyticsEvents;
import app.replacements.analytics.ReplacementsAnalytics;
import app.tracking.EventTracker;
import app.webbridge.WebBridgeCallbacks;
import selection.AddressSource;
import selection.CartScreenSource;
import app.orders.navigation.OrdersNavigator;
import address.selector.contract.AddressSelectorComponent;
import pickup.fragments.PickupFragmentFactory;
import orders.screens.OrdersScreenFactoryImpl;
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
import callbacks.PhoneScreenCallbacks;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import flow.FlowListener;
import java.util.Objects;
import listeners.ItemListener;
import picker.Selector;
import replacement.ReplacementListener;
import repository.AddressRepository;
import repository.BriveViaRepository;
import repository.CartRepository;
import repository.ConnectivityMonitor;
import repository.DeliveryIntervalRepository;
import repository.FeatureToggleRepository;
import repository.GeoObjectRepository;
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
import resources.ResourceProvider;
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
import selectservice.SelectServiceFeatureApiImpl;
import sessions.Provider;
import stories2.StoriesApi;

/**
 * Final and package-private; code outside app.di4 sees it only through the AppComponent interface.
 */
final class AppComponentImpl implements AppComponent {
    /**
     * Supplies the use cases and stores typed from the imported repository package, such as
     * PaymentRepository, TokenStore and SessionStore.
     */
    private final UseCaseProvider localStorage;

    /**
     * Only getDispatcherHolder reads this DispatcherOwner; it arrives through the constructor
     * parameter named profileModule.
     */
    private final DispatcherOwner cacheModule;

    /**
     * Source of the repository2 repositories and interactors, for example getGeoRepository,
     * getDeliveryRepository and getCheckoutInteractor.
     */
    private final InteractorProvider networkModule;

    /**
     * The ContextProvider behind getContext, which inject and getSupportChatController also rely
     * on; it is passed in as the parameter cacheModule.
     */
    private final ContextProvider contextModule;

    /**
     * The ServiceProvider behind each ...Service getter plus getGeoSearchClient and
     * getNetworkManager; it is passed in as the parameter appRouter.
     */
    private final ServiceProvider storageModule;

    /**
     * Read only by getEnvironmentListener.
     */
    private final RepositoryProvider cartModule;

    /**
     * Read only by getStorage.
     */
    private final StorageProvider catalogModule;

    /**
     * The MapperProvider behind getPreferenceManager, getResourceProvider and
     * getFeatureDependencies.
     */
    private final MapperProvider orderModule;

    private final GsonProvider gsonModule;

    private final ConfigProvider authModule;

    /**
     * Read only by getLocationSource.
     */
    private final DispatcherProvider profileModule;

    /**
     * Read only by getPaymentTokenProvider.
     */
    private final CatalogProvider apiModule;

    /**
     * Read only by getStore.
     */
    private final StoreProvider appRouter;

    /**
     * The DependencyGraph behind the analytics, callback and listener getters, and also behind the
     * repository2 CartRepository and StoriesRepository returned by getCartRepository and
     * getStoriesRepository.
     */
    private final DependencyGraph repositoryModule;

    /**
     * Read only by getReporter.
     */
    private final ReporterProvider analyticsModule;

    /**
     * Read only by getExecutor.
     */
    private final ExecutorProvider sessionModule;

    /**
     * Written only inside the synchronized getSupportChatController, so reads and writes share the
     * component's monitor; it stays null until first requested.
     */
    private SupportChatController supportChatController;

    @Override
    public void inject(final AppActivity target) {
        // A null target throws NullPointerException before any field of the activity is written.
        Objects.requireNonNull(target);
        // All four arguments are evaluated before the tracker is constructed, so a null from any
        // of these providers throws while the activity is still untouched.
        target.appsFlyerLib = new AppsFlyerTracker(
                getContext(),
                getPreferenceManager(),
                getReporter(),
                getBasketRepository()
        );

        // getReporter is called again here, separately from the call for the tracker, so the
        // activity and the tracker each get whatever the provider returns on its own call.
        target.featureManager = getReporter();

        // This is the last step: if the address analytics provider returns null, the exception
        // comes after appsFlyerLib and featureManager are already set, which leaves the activity
        // partly injected.
        target.analytics = getAddressAnalytics();
    }

    /**
     * Parameter names do not match the fields they fill, and assignment follows the type. For
     * example, the DispatcherOwner parameter profileModule becomes the field cacheModule, and the
     * ReporterProvider parameter repositoryModule becomes analyticsModule.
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
        // No null checks here; a null passed in directly would only surface as a
        // NullPointerException when the matching getter dereferences the field.
        this.localStorage = localStorage;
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

    /**
     * Synchronized on this component, so two threads racing on the first call still create just
     * one controller.
     */
    @Override
    public synchronized SupportChatController getSupportChatController() {
        // One chat session for the whole app, made on first use.
        if (supportChatController == null) {
            // If getContext throws here, the field stays null and the next call tries again; once
            // set, the controller and its ChatSessionManager are reused for every later call.
            supportChatController = new SupportChatController(new ChatSessionManager(getContext()));
        }
        return supportChatController;
    }

    @Override
    public PaymentRepository getPaymentRepository() {
        // Reads the UseCaseProvider in localStorage; checkNotNullFromComponent turns a null result
        // into a NullPointerException here rather than at the caller's first use.
        PaymentRepository repository = this.localStorage.getPaymentRepository();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public MapScreenEvents getMapScreenEvents() {
        // The DependencyGraph in repositoryModule supplies this and the other analytics and event
        // objects.
        MapScreenEvents events = this.repositoryModule.getMapScreenEvents();
        Preconditions.checkNotNullFromComponent(events);
        return events;
    }

    @Override
    public eventtracking.EventTracker getEventTracker() {
        // Returns eventtracking.EventTracker, a different type from the imported
        // app.tracking.EventTracker that getFilterRepository returns.
        eventtracking.EventTracker tracker = this.repositoryModule.getEventTracker();
        Preconditions.checkNotNullFromComponent(tracker);
        return tracker;
    }

    @Override
    public PromotionRepository getPromotionUseCase() {
        // Typed PromotionRepository from the repository package; repository2.PromotionRepository
        // comes from getPromotionInteractor instead.
        PromotionRepository repository = this.localStorage.getPromotionUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public LocationSource getLocationSource() {
        // The only use of the DispatcherProvider held in profileModule.
        LocationSource source = this.profileModule.getLocationSource();
        Preconditions.checkNotNullFromComponent(source);
        return source;
    }

    /* Feature API: the splash screen the main screen shows first. */
    @Override
    public actions.Source getSplashFeatureApi() {
        // This and the other feature APIs are created fresh on every call, so two calls never
        // share an instance.
        return app.splash.SplashFragment::new;
    }

    @Override
    public ShopRepository getReplacementUseCase() {
        // Returns the repository-package ShopRepository; ReplacementRepository comes from
        // getCatalogUseCase.
        ShopRepository repository = this.localStorage.getReplacementUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public ProductRepository getStoriesUseCase() {
        // Yields repository.ProductRepository; repository2.ProductRepository comes from
        // getPaymentInteractor instead.
        ProductRepository repository = this.localStorage.getStoriesUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    /* The getter of a graph member that nothing reads (httpClientTwo, sessionTracker, crashReporter).
    @Override
    public Holder getSecondHolder() {
        return new Holder();
    }
    */

    @Override
    public repository2.GeoRepository getGeoRepository() {
        // The InteractorProvider in networkModule supplies this and the other repository2 types
        // below that read it.
        repository2.GeoRepository interactor = this.networkModule.getGeoRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public repository2.CartRepository getCartRepository() {
        // repository2.CartRepository here comes from the DependencyGraph, while
        // getCheckoutInteractor returns the same type from networkModule, so the two may be
        // different objects.
        repository2.CartRepository analytics = this.repositoryModule.getCartRepository();
        Preconditions.checkNotNullFromComponent(analytics);
        return analytics;
    }

    /**
     * Feature API: the auth host, made fresh for each call like the other feature APIs.
     */
    @Override
    public auth.AuthFeatureApi getAuthFeatureApi() {
        // A new AuthFeatureApiImpl on each call; no provider is consulted, so this never hits the
        // null check.
        return new auth.AuthFeatureApiImpl();
    }

    @Override
    public PreferenceManager getPreferenceManager() {
        // inject reads this preference manager when it builds the tracker.
        PreferenceManager manager = this.orderModule.getPreferenceManager();
        Preconditions.checkNotNullFromComponent(manager);
        return manager;
    }

    /** Feature API: the cart screen that the CART tab shows. */
    @Override
    public AddressSource getCartFeatureApi() {
        // A new CartScreenSource on each call, handed out as AddressSource.
        return new CartScreenSource();
    }

    @Override
    public CategoryService getCategoryService() {
        // storageModule holds the ServiceProvider, which is the source of every network ...Service
        // getter in this class.
        CategoryService service = this.storageModule.getCategoryService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public PaymentCardRepository getPaymentCardRepository() {
        PaymentCardRepository repository = this.localStorage.getPaymentCardRepository();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    // Feature API catalogFeatureApi: the catalog's home screen and product sections.
    @Override
    public app.factory3.CardFactory getCatalogFeatureApi() {
        // A new CardFactoryImpl on each call, returned as CardFactory.
        return new app.factory3.CardFactoryImpl();
    }

    @Override
    public AuthCallbacks getAuthCallbacks() {
        AuthCallbacks callbacks = this.repositoryModule.getAuthCallbacks();
        Preconditions.checkNotNullFromComponent(callbacks);
        return callbacks;
    }

    @Override
    public GeoSearchClient getGeoSearchClient() {
        GeoSearchClient client = this.storageModule.getGeoSearchClient();
        Preconditions.checkNotNullFromComponent(client);
        return client;
    }

    @Override
    public ReplacementListener getReplacementListener() {
        ReplacementListener listener = this.repositoryModule.getReplacementListener();
        Preconditions.checkNotNullFromComponent(listener);
        return listener;
    }

    @Override
    public ReplacementsAnalytics getReplacementsAnalytics() {
        ReplacementsAnalytics analytics = this.repositoryModule.getReplacementsAnalytics();
        Preconditions.checkNotNullFromComponent(analytics);
        return analytics;
    }

    @Override
    public AuthService getAuthService() {
        AuthService service = this.storageModule.getAuthService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public ProfileService getProfileService() {
        ProfileService service = this.storageModule.getProfileService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public Context getContext() {
        // Both inject and getSupportChatController depend on this getter, so a null context from
        // the provider makes both throw.
        Context context = this.contextModule.getContext();
        Preconditions.checkNotNullFromComponent(context);
        return context;
    }

    @Override
    public WebBridgeCallbacks getWebBridgeCallbacks() {
        WebBridgeCallbacks callbacks = this.repositoryModule.getWebBridgeCallbacks();
        Preconditions.checkNotNullFromComponent(callbacks);
        return callbacks;
    }

    @Override
    public BriveViaRepository getGeoUseCase() {
        // Returns repository.BriveViaRepository; the repository2 type with the same simple name
        // comes from getCatalogInteractor.
        BriveViaRepository repository = this.localStorage.getGeoUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public OrderService getOrderService() {
        OrderService service = this.storageModule.getOrderService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public WorkTimeService getWorkTimeService() {
        WorkTimeService service = this.storageModule.getWorkTimeService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public PickupAddressRepository getPickupAddressRepository() {
        PickupAddressRepository repository = this.localStorage.getPickupAddressRepository();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public TokenStore getTokenStore() {
        // Token storage comes from localStorage, while getTokenService gives the network
        // TokenService from storageModule.
        TokenStore store = this.localStorage.getTokenStore();
        Preconditions.checkNotNullFromComponent(store);
        return store;
    }

    /* The getter of a graph member that nothing reads (httpClientTwo, sessionTracker, crashReporter).
    @Override
    public ResultKt getResultKt() {
        return new ResultKt();
    }
    */

    @Override
    public ConfigService getConfigService() {
        ConfigService service = this.storageModule.getConfigService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        AnalyticsTracker tracker = this.repositoryModule.getAnalyticsTracker();
        Preconditions.checkNotNullFromComponent(tracker);
        return tracker;
    }

    @Override
    public repository2.DeliveryRepository getDeliveryRepository() {
        repository2.DeliveryRepository interactor = this.networkModule.getDeliveryRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public FeatureToggleRepository getSearchUseCase() {
        // Typed FeatureToggleRepository from the repository package;
        // repository2.FeatureToggleRepository comes from getAddressInteractor.
        FeatureToggleRepository repository = this.localStorage.getSearchUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public repository2.PromoRepository getPromoRepository() {
        repository2.PromoRepository interactor = this.networkModule.getPromoRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public repository2.FilterRepository getProfileInteractor() {
        // Returns repository2.FilterRepository, whereas getFilterInteractor yields
        // repository2.ShopRepository and getFilterRepository an EventTracker, so choose by return
        // type rather than by method name.
        repository2.FilterRepository interactor = this.networkModule.getProfileInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public CartService getCartService() {
        CartService service = this.storageModule.getCartService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public repository2.AppUpdateRepository getAppUpdateRepository() {
        repository2.AppUpdateRepository interactor = this.networkModule.getAppUpdateRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public Provider getStore() {
        // The StoreProvider in appRouter returns a sessions.Provider; this is that field's only
        // use.
        Provider session = this.appRouter.getStore();
        Preconditions.checkNotNullFromComponent(session);
        return session;
    }

    @Override
    public repository2.ReplacementRepository getUserInteractor() {
        // Returns repository2.ReplacementRepository from networkModule; the repository-package
        // ReplacementRepository comes from getCatalogUseCase on localStorage.
        repository2.ReplacementRepository interactor = this.networkModule.getUserInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public ProfileStore getProfileStore() {
        ProfileStore store = this.localStorage.getProfileStore();
        Preconditions.checkNotNullFromComponent(store);
        return store;
    }

    @Override
    public ConnectivityMonitor getConnectivityMonitor() {
        ConnectivityMonitor monitor = this.localStorage.getConnectivityMonitor();
        Preconditions.checkNotNullFromComponent(monitor);
        return monitor;
    }

    @Override
    public DeliveryIntervalRepository getDeliveryIntervalRepository() {
        DeliveryIntervalRepository repository = this.localStorage.getDeliveryIntervalRepository();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public PaymentService getPaymentService() {
        PaymentService service = this.storageModule.getPaymentService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public GalveNorService getGalveNorService() {
        GalveNorService service = this.storageModule.getGalveNorService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public DeliveryAddressEvents getDeliveryAddressEvents() {
        DeliveryAddressEvents events = this.repositoryModule.getDeliveryAddressEvents();
        Preconditions.checkNotNullFromComponent(events);
        return events;
    }

    @Override
    public ProductService getProductService() {
        ProductService service = this.storageModule.getProductService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    /* Feature API: the tab host for a destination (main navigation). */
    @Override
    public orders.navigation.OrdersScreenFactory getMainFeatureApi() {
        // Static factory reference: each invocation of the returned OrdersScreenFactory forwards
        // to StacksHolderFragment.newInstance.
        return ui.widget.StacksHolderFragment::newInstance;
    }

    @Override
    public StoriesService getStoriesService() {
        StoriesService service = this.storageModule.getStoriesService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    /* Feature API: joined with the screens that it creates (the replacement screen). */
    @Override
    public webview.WebNavigator getEvneTroFeatureApi() {
        // A new OrderRequestFactory on each call, typed as WebNavigator.
        return new orders.network.OrderRequestFactory();
    }

    @Override
    public repository2.ProductRepository getPaymentInteractor() {
        repository2.ProductRepository interactor = this.networkModule.getPaymentInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public PromoService getPromoService() {
        PromoService service = this.storageModule.getPromoService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public ResourceProvider getResourceProvider() {
        ResourceProvider provider = this.orderModule.getResourceProvider();
        Preconditions.checkNotNullFromComponent(provider);
        return provider;
    }

    @Override
    public AnalyticsErrorReporter getAnalyticsErrorReporter() {
        AnalyticsErrorReporter reporter = this.repositoryModule.getAnalyticsErrorReporter();
        Preconditions.checkNotNullFromComponent(reporter);
        return reporter;
    }

    @Override
    public FeatureTogglesService getFeatureTogglesService() {
        FeatureTogglesService service = this.storageModule.getFeatureTogglesService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    /* The getter of a graph member that nothing reads (httpClientTwo, sessionTracker, crashReporter).
    @Override
    public ResultKt getSecondResultKt() {
        return new ResultKt();
    }
    */

    @Override
    public ItemListener getOrderRepository() {
        // Yields an ItemListener from the DependencyGraph; the repository.OrderRepository type
        // comes from getAuthUseCase instead.
        ItemListener listener = this.repositoryModule.getOrderRepository();
        Preconditions.checkNotNullFromComponent(listener);
        return listener;
    }

    @Override
    public OrdersNavigator getOrdersFeatureApi() {
        // A new OrdersScreenFactoryImpl on each call, exposed as OrdersNavigator.
        return new OrdersScreenFactoryImpl();
    }

    @Override
    public StoriesRepository getLocationUseCase() {
        // repository.StoriesRepository from localStorage; repository2.StoriesRepository comes from
        // getStoriesRepository or getCartInteractor.
        StoriesRepository repository = this.localStorage.getLocationUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public AppExecutor getExecutor() {
        // The only reader of the ExecutorProvider stored as sessionModule.
        AppExecutor executor = this.sessionModule.getExecutor();
        Preconditions.checkNotNullFromComponent(executor);
        return executor;
    }

    @Override
    public Selector getReporter() {
        // The only reader of the ReporterProvider in analyticsModule; its result is a picker
        // Selector, which inject uses for both the tracker and featureManager.
        Selector selector = this.analyticsModule.getReporter();
        Preconditions.checkNotNullFromComponent(selector);
        return selector;
    }

    /* Feature API: the onboarding screen. */
    @Override
    public app.contracts.Provider getOnboardingFeatureApi() {
        // Constructor reference: each invocation of the returned Provider's method runs the
        // OnboardingFragment constructor.
        return onboarding2.OnboardingFragment::new;
    }

    @Override
    public repository2.StoriesRepository getStoriesRepository() {
        // repository2.StoriesRepository from the DependencyGraph; getCartInteractor returns the
        // same type from networkModule.
        repository2.StoriesRepository events = this.repositoryModule.getStoriesRepository();
        Preconditions.checkNotNullFromComponent(events);
        return events;
    }

    @Override
    public StoriesApi getSelectServiceFeatureApi() {
        // A new SelectServiceFeatureApiImpl on each call, typed as StoriesApi.
        return new SelectServiceFeatureApiImpl();
    }

    @Override
    public FlowListener getFlowListener() {
        FlowListener listener = this.repositoryModule.getFlowListener();
        Preconditions.checkNotNullFromComponent(listener);
        return listener;
    }

    @Override
    public ShopService getShopService() {
        ShopService service = this.storageModule.getShopService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    /** Feature API: the promotions screen that the PROMO tab shows. */
    @Override
    public promo.PromoFeatureApi getPromoFeatureApi() {
        return new promo.PromoFeatureApiImpl();
    }

    @Override
    public EnvironmentListener getEnvironmentListener() {
        // The only use of the RepositoryProvider stored as cartModule.
        EnvironmentListener listener = this.cartModule.getEnvironmentListener();
        Preconditions.checkNotNullFromComponent(listener);
        return listener;
    }

    @Override
    public repository2.CartTracker getCartTracker() {
        repository2.CartTracker interactor = this.networkModule.getCartTracker();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public ItemCallback getStorage() {
        // The only use of the StorageProvider stored as catalogModule; it returns an ItemCallback.
        ItemCallback callback = this.catalogModule.getStorage();
        Preconditions.checkNotNullFromComponent(callback);
        return callback;
    }

    @Override
    public ShopServiceRepository getSettingsUseCase() {
        ShopServiceRepository repository = this.localStorage.getSettingsUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public repository2.SessionController getSessionController() {
        repository2.SessionController interactor = this.networkModule.getSessionController();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public AddressService getAddressService() {
        AddressService service = this.storageModule.getAddressService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public PromoCodeRepository getPromoCodeRepository() {
        PromoCodeRepository repository = this.localStorage.getPromoCodeRepository();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public AppConfig getConfig() {
        // The ConfigProvider in authModule; this is its only getter here.
        AppConfig config = this.authModule.getConfig();
        Preconditions.checkNotNullFromComponent(config);
        return config;
    }

    @Override
    public AddressAnalytics getAddressAnalytics() {
        // inject stores this result in AppActivity.analytics as its final step.
        AddressAnalytics analytics = this.repositoryModule.getAddressAnalytics();
        Preconditions.checkNotNullFromComponent(analytics);
        return analytics;
    }

    @Override
    public repository2.BriveViaRepository getCatalogInteractor() {
        // Returns repository2.BriveViaRepository; getGeoUseCase yields the repository-package type
        // of that name.
        repository2.BriveViaRepository interactor = this.networkModule.getCatalogInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public AddressAnalyticsListener getAddressAnalyticsListener() {
        AddressAnalyticsListener listener = this.repositoryModule.getAddressAnalyticsListener();
        Preconditions.checkNotNullFromComponent(listener);
        return listener;
    }

    @Override
    public FeatureDependencies getFeatureDependencies() {
        FeatureDependencies dependencies = this.orderModule.getFeatureDependencies();
        Preconditions.checkNotNullFromComponent(dependencies);
        return dependencies;
    }

    @Override
    public repository2.PromotionRepository getPromotionInteractor() {
        repository2.PromotionRepository interactor = this.networkModule.getPromotionInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    /* Feature API: joined with the screens that it creates. */
    @Override
    public SupportChatFeatureApi getSupportChatFeatureApi() {
        // Constructor reference that runs the SupportChatFragment constructor on each invocation,
        // unlike getSupportChatController, which reuses one controller.
        return SupportChatFragment::new;
    }

    @Override
    public repository2.ToggleRepository getToggleRepository() {
        repository2.ToggleRepository interactor = this.networkModule.getToggleRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public ReplacementRepository getCatalogUseCase() {
        ReplacementRepository repository = this.localStorage.getCatalogUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public PaymentTokenProvider getPaymentTokenProvider() {
        // The only use of the CatalogProvider stored as apiModule.
        PaymentTokenProvider provider = this.apiModule.getPaymentTokenProvider();
        Preconditions.checkNotNullFromComponent(provider);
        return provider;
    }

    @Override
    public PhoneScreenCallbacks getPhoneScreenCallbacks() {
        PhoneScreenCallbacks callbacks = this.repositoryModule.getPhoneScreenCallbacks();
        Preconditions.checkNotNullFromComponent(callbacks);
        return callbacks;
    }

    @Override
    public ResultCallback getBasketRepository() {
        // Yields a ResultCallback, which inject passes as the fourth tracker argument.
        ResultCallback callback = this.repositoryModule.getBasketRepository();
        Preconditions.checkNotNullFromComponent(callback);
        return callback;
    }

    @Override
    public repository2.AddressRepository getSessionInteractor() {
        repository2.AddressRepository interactor = this.networkModule.getSessionInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public repository2.OrderRepository getGeoInteractor() {
        // repository2.OrderRepository comes from this getter; getAuthUseCase gives the
        // repository-package OrderRepository.
        repository2.OrderRepository interactor = this.networkModule.getGeoInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public ReplacementService getReplacementService() {
        ReplacementService service = this.storageModule.getReplacementService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public OrderRepository getAuthUseCase() {
        OrderRepository repository = this.localStorage.getAuthUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public repository2.FeatureToggleRepository getAddressInteractor() {
        repository2.FeatureToggleRepository interactor = this.networkModule.getAddressInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public EventTracker getFilterRepository() {
        // Returns the imported app.tracking.EventTracker, not the eventtracking.EventTracker from
        // getEventTracker.
        EventTracker tracker = this.repositoryModule.getFilterRepository();
        Preconditions.checkNotNullFromComponent(tracker);
        return tracker;
    }

    /* Feature API: joined with the screens that it creates. */
    @Override
    public AddressSelectorComponent getAddressSelectorFeatureApi() {
        // A new PickupFragmentFactory on each call, exposed as AddressSelectorComponent.
        return new PickupFragmentFactory();
    }

    @Override
    public NetworkManager getNetworkManager() {
        NetworkManager manager = this.storageModule.getNetworkManager();
        Preconditions.checkNotNullFromComponent(manager);
        return manager;
    }

    @Override
    public repository2.ShopServiceRepository getPromoInteractor() {
        // Returns repository2.ShopServiceRepository; getSettingsUseCase returns the
        // repository-package ShopServiceRepository.
        repository2.ShopServiceRepository interactor = this.networkModule.getPromoInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public repository2.CartRepository getCheckoutInteractor() {
        // Same repository2.CartRepository type as getCartRepository, but drawn from networkModule.
        repository2.CartRepository interactor = this.networkModule.getCheckoutInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public PromoAnalyticsEvents getPromoAnalyticsEvents() {
        PromoAnalyticsEvents events = this.repositoryModule.getPromoAnalyticsEvents();
        Preconditions.checkNotNullFromComponent(events);
        return events;
    }

    @Override
    public repository2.PaymentMethodRepository getPaymentMethodRepository() {
        repository2.PaymentMethodRepository interactor = this.networkModule.getPaymentMethodRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    /** Feature API: the profile screens (the PROFILE tab, support, the user agreement). */
    @Override
    public app.host.MainScreenHost getProfileFeatureApi() {
        // A new MainScreenHostImpl on each call.
        return new app.host.MainScreenHostImpl();
    }

    @Override
    public PickupService getPickupService() {
        PickupService service = this.storageModule.getPickupService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public repository2.BannerRepository getBannerRepository() {
        repository2.BannerRepository interactor = this.networkModule.getBannerRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public repository2.StoriesRepository getCartInteractor() {
        // Same type as getStoriesRepository, but drawn from networkModule.
        repository2.StoriesRepository interactor = this.networkModule.getCartInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public Gson getGson() {
        // The only reader of the GsonProvider stored as gsonModule.
        Gson gson = this.gsonModule.getGson();
        Preconditions.checkNotNullFromComponent(gson);
        return gson;
    }

    @Override
    public StoreListAnalytics getStoreListAnalytics() {
        StoreListAnalytics analytics = this.repositoryModule.getStoreListAnalytics();
        Preconditions.checkNotNullFromComponent(analytics);
        return analytics;
    }

    @Override
    public DispatcherHolder getDispatcherHolder() {
        // The DispatcherOwner reached this field through AppComponentBuilder.setSessionModule and
        // the constructor parameter profileModule.
        DispatcherHolder holder = this.cacheModule.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(holder);
        return holder;
    }

    @Override
    public repository2.CategoryRepository getCategoryRepository() {
        repository2.CategoryRepository interactor = this.networkModule.getCategoryRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public CartRepository getCheckoutUseCase() {
        // Returns repository.CartRepository, distinct from the repository2.CartRepository returned
        // by getCartRepository and getCheckoutInteractor.
        CartRepository repository = this.localStorage.getCheckoutUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public NotificationRepository getNotificationRepository() {
        NotificationRepository repository = this.localStorage.getNotificationRepository();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public DigineticaService getDigineticaService() {
        DigineticaService service = this.storageModule.getDigineticaService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public TokenService getTokenService() {
        TokenService service = this.storageModule.getTokenService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public GeoObjectRepository getGeoObjectRepository() {
        GeoObjectRepository repository = this.localStorage.getGeoObjectRepository();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public LocationProvider getLocationProvider() {
        LocationProvider provider = this.localStorage.getLocationProvider();
        Preconditions.checkNotNullFromComponent(provider);
        return provider;
    }

    @Override
    public repository2.LocationRepository getLocationRepository() {
        repository2.LocationRepository interactor = this.networkModule.getLocationRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public SortService getSortService() {
        SortService service = this.storageModule.getSortService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public repository2.ShopRepository getFilterInteractor() {
        // Returns repository2.ShopRepository; getReplacementUseCase gives the repository-package
        // ShopRepository.
        repository2.ShopRepository interactor = this.networkModule.getFilterInteractor();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public repository2.PickupRepository getPickupRepository() {
        repository2.PickupRepository interactor = this.networkModule.getPickupRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public PromoCodeService getPromoCodeService() {
        PromoCodeService service = this.storageModule.getPromoCodeService();
        Preconditions.checkNotNullFromComponent(service);
        return service;
    }

    @Override
    public UserSessionRepository getUserSessionRepository() {
        UserSessionRepository repository = this.localStorage.getUserSessionRepository();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }

    @Override
    public SessionStore getSessionStore() {
        // Session storage comes from localStorage; getStore instead offers a sessions.Provider
        // from appRouter.
        SessionStore store = this.localStorage.getSessionStore();
        Preconditions.checkNotNullFromComponent(store);
        return store;
    }

    @Override
    public repository2.ProfileRepository getProfileRepository() {
        repository2.ProfileRepository interactor = this.networkModule.getProfileRepository();
        Preconditions.checkNotNullFromComponent(interactor);
        return interactor;
    }

    @Override
    public AddressRepository getFavoriteUseCase() {
        // The last of the localStorage getters; it returns repository.AddressRepository, while
        // repository2.AddressRepository comes from getSessionInteractor.
        AddressRepository repository = this.localStorage.getFavoriteUseCase();
        Preconditions.checkNotNullFromComponent(repository);
        return repository;
    }
}
