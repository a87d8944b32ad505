/*
 * Implements CartItemFactory by wiring providers over five supplied modules. The constructor wraps
 * each module accessor in a small Provider that rejects null, then builds an
 * AnalyticsModuleFactory from six base providers. That factory and the base providers feed factory
 * objects that are each wrapped in DoubleCheck, so every getter backed by one returns a single
 * cached instance for the component's life. The cart and stories repositories instead come
 * straight from the data module on each call, with a null check.
 */
package app.cart.factory;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import app.address.analytics.AddressAnalyticsListener;
import analytics.AnalyticsErrorReporterFactory;
import analytics.AnalyticsModuleFactory;
import analytics.MapScreenEventsFactory;
import analytics.StoreListAnalyticsFactory;
import analytics.api.AddressAnalytics;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import appcomponent.ContextProvider;
import appcomponent.InteractorProvider;
import appcomponent.MapperProvider;
import appcomponent.ReporterProvider;
import app.auth.callbacks.AuthCallbacks;
import app.callbacks.ResultCallback;
import dagger.internal.Preconditions;
import app.analytics.events.DeliveryAddressEvents;
import deliveryfactory.DeliveryAnalyticsFactory;
import app.dispatch2.DispatcherHolder;
import app.dispatch2.DispatcherOwner;
import eventtracking.EventTracker;
import analytics.events.AnalyticsTracker;
import factories.HolderSwitchingFactory;
import factories.ServiceInteractor;
import factories.SwitchingFactory;
import factories.TripleSwitchingFactory;
import flow.FlowListener;
import flowfactory.FlowAnalyticsFactory;
import listeners.ItemListener;
import app.checkout2.ServiceFactory2;
import callbacks.PhoneScreenCallbacks;
import picker.Selector;
import app.preferences.PreferenceManager;
import resources.ResourceProvider;
import app.promo.analytics.PromoAnalyticsEvents;
import replacement.ReplacementListener;
import replacementfactory.ReplacementAnalyticsFactory;
import app.replacements.analytics.ReplacementsAnalytics;
import replacementsfactory.ReplacementsAnalyticsFactory;
import repository2.FeatureToggleRepository;

import app.checkout2.CheckoutAnalyticsTracker;
import observers.SingletonSupplier;
import repository2.CartRepository;
import repository2.StoriesRepository;
import app.webbridge.WebBridgeCallbacks;

final class DaggerComponentImpl implements CartItemFactory {

    /**
     * The first six providers are the raw inputs. Every later analytics provider is built from
     * them and from routerHolder, so they must be assigned first in the constructor.
     */
    private Provider<PreferenceManager> oqProvider;
    private Provider<FeatureToggleRepository> gProvider;
    private Provider<Selector> cnProvider;
    private Provider<ResultCallback> aiProvider;
    private Provider<DispatcherHolder> llProvider;
    private Provider<Context> contextProvider;
    /**
     * Not wrapped in DoubleCheck. The same factory object is passed as a dependency to fifteen of
     * the cached providers below.
     */
    private AnalyticsModuleFactory routerHolder;
    private Provider<ResourceProvider> oqbProvider;
    private Provider<MapScreenEvents> whProvider;
    private Provider<app.tracking.EventTracker> ciProvider;
    private Provider<AddressAnalyticsListener> diProvider;
    private Provider<EventTracker> kiProvider;
    private Provider<ReplacementsAnalytics> xhProvider;
    private Provider<PromoAnalyticsEvents> yhProvider;
    private Provider<DeliveryAddressEvents> zhProvider;
    private Provider<WebBridgeCallbacks> biProvider;
    private Provider<PhoneScreenCallbacks> fiProvider;
    private Provider<AuthCallbacks> eiProvider;
    private Provider<ItemListener> liProvider;
    private Provider<ReplacementListener> jiProvider;
    private Provider<FlowListener> hiProvider;
    private Provider<CheckoutAnalyticsTracker> giProvider;
    private Provider<AnalyticsTracker> iiProvider;
    private Provider<AnalyticsErrorReporter> wdProvider;
    private Provider<StoreListAnalytics> wbProvider;
    private Provider<AddressAnalytics> wcProvider;
    /**
     * Held directly rather than behind a Provider, because the two repository getters call it on
     * every request.
     */
    private final InteractorProvider dataModuleProvider;

    DaggerComponentImpl(
            ContextProvider appModuleProvider,
            MapperProvider coreModuleProvider,
            InteractorProvider dataModuleProvider,
            ReporterProvider storageModuleProvider,
            DispatcherOwner networkModuleProvider) {

        this.dataModuleProvider = dataModuleProvider;
        // These wrappers only store their module; the module accessor runs when get() is called. A
        // module that returns null therefore fails at first use, not during construction.
        this.oqProvider = new CoreProvider(coreModuleProvider);
        this.gProvider = new ConfigProvider(dataModuleProvider);
        this.cnProvider = new StorageProvider(storageModuleProvider);
        // Wrapped in DoubleCheck, so getBasketRepository and every factory that receives
        // aiProvider share one ResultCallback.
        this.aiProvider = DoubleCheck.provider(SingletonSupplier.getInstance());
        this.llProvider = new NetworkProvider(networkModuleProvider);
        this.contextProvider = new AppContextProvider(appModuleProvider);
        // Takes the providers in this fixed argument order. aiProvider is the cached one; the
        // other five are the null-checking wrappers.
        this.routerHolder =
                new AnalyticsModuleFactory(
                        oqProvider,
                        gProvider,
                        cnProvider,
                        aiProvider,
                        llProvider,
                        contextProvider);
        // oqbProvider is consumed only by MapScreenEventsFactory just below.
        this.oqbProvider = new ActivityProvider(coreModuleProvider);
        this.whProvider =
                DoubleCheck.provider(
                        new MapScreenEventsFactory(
                                oqProvider,
                                routerHolder,
                                gProvider,
                                aiProvider,
                                llProvider,
                                oqbProvider));
        // One factory class serves four differently typed fields, each tied to its own integer: 1
        // for ciProvider, 2 for yhProvider, 3 for eiProvider and 4 for iiProvider. Each number
        // must stay with its field.
        this.ciProvider = DoubleCheck.provider(new SwitchingFactory(1, routerHolder));
        this.diProvider = DoubleCheck.provider(new HolderSwitchingFactory(routerHolder, 3));
        // Two classes share the name ServiceFactory2. This one is written with its ui package,
        // while liProvider and giProvider use the imported app.checkout2 class.
        this.kiProvider = DoubleCheck.provider(new ui.ServiceFactory2(routerHolder, cnProvider, 1));
        this.xhProvider = DoubleCheck.provider(new ReplacementsAnalyticsFactory(0, routerHolder));
        this.yhProvider = DoubleCheck.provider(new SwitchingFactory(2, routerHolder));
        this.zhProvider = DoubleCheck.provider(new DeliveryAnalyticsFactory(routerHolder, 2));
        // Unlike the single-dependency factories, this one also takes oqProvider and cnProvider
        // alongside routerHolder.
        this.biProvider = DoubleCheck.provider(
                new TripleSwitchingFactory(
                        routerHolder, oqProvider, cnProvider, 2));
        this.fiProvider = DoubleCheck.provider(new ui.ServiceFactory2(routerHolder, cnProvider, 0));
        this.eiProvider = DoubleCheck.provider(new SwitchingFactory(3, routerHolder));
        this.liProvider = DoubleCheck.provider(new ServiceFactory2(routerHolder, this.cnProvider, 1));
        this.jiProvider = DoubleCheck.provider(new ReplacementAnalyticsFactory(routerHolder, this.cnProvider, 0));
                this.hiProvider = DoubleCheck.provider(
                        new FlowAnalyticsFactory(routerHolder, this.cnProvider, 1));
                this.giProvider = DoubleCheck.provider(
                        new ServiceFactory2(routerHolder, this.cnProvider, 0));
                this.iiProvider = DoubleCheck.provider(
                        new SwitchingFactory(4, routerHolder));
                // Built with no dependencies, so it does not touch any module.
                this.wdProvider = DoubleCheck.provider(AnalyticsErrorReporterFactory.create());
                // These last two do not use routerHolder. They draw on contextProvider, oqProvider
                // and aiProvider directly, and the store-list factory also takes cnProvider.
                this.wbProvider = DoubleCheck.provider(new StoreListAnalyticsFactory(this.contextProvider, this.oqProvider, this.cnProvider, this.aiProvider));
                this.wcProvider = DoubleCheck.provider(new ServiceInteractor(this.contextProvider, this.oqProvider, this.aiProvider, 1));

    }

    @Override
    public CartRepository getCartRepository() {
        // No caching here: getCheckoutInteractor is called on the data module each time.
        // checkNotNullFromComponent throws NullPointerException if it yields null.
        return Preconditions.checkNotNullFromComponent(dataModuleProvider.getCheckoutInteractor());
    }

    @Override
    public AddressAnalyticsListener getAddressAnalyticsListener() {
        // The first call creates the object through its factory, and later calls return that same
        // instance for this component's life.
        return diProvider.get();
    }

    @Override
    public MapScreenEvents getMapScreenEvents() {
        return whProvider.get();
    }

    @Override
    public EventTracker getEventTracker() {
        return kiProvider.get();
    }

    @Override
    public FlowListener getFlowListener() {
        return hiProvider.get();
    }

    @Override
    public app.tracking.EventTracker getFilterRepository() {
        // Returns the app.tracking EventTracker, a different type from the eventtracking
        // EventTracker that getEventTracker returns.
        return ciProvider.get();
    }

    @Override
    public ReplacementsAnalytics getReplacementsAnalytics() {
        return xhProvider.get();
    }

    @Override
    public DeliveryAddressEvents getDeliveryAddressEvents() {
        return zhProvider.get();
    }

    @Override
    public WebBridgeCallbacks getWebBridgeCallbacks() {
        return biProvider.get();
    }

    @Override
    public PhoneScreenCallbacks getPhoneScreenCallbacks() {
        return fiProvider.get();
    }

    @Override
    public AuthCallbacks getAuthCallbacks() {
        return eiProvider.get();
    }

    @Override
    public ItemListener getOrderRepository() {
        return liProvider.get();
    }

    @Override
    public ReplacementListener getReplacementListener() {
        return jiProvider.get();
    }

    @Override
    public StoriesRepository getStoriesRepository() {
        // Same pattern as getCartRepository, but through getCartInteractor, and again fetched
        // fresh on each call.
        return Preconditions.checkNotNullFromComponent(dataModuleProvider.getCartInteractor());
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        return iiProvider.get();
    }

    @Override
    public PromoAnalyticsEvents getPromoAnalyticsEvents() {
        return yhProvider.get();
    }

    @Override
    public AnalyticsErrorReporter getAnalyticsErrorReporter() {
        return wdProvider.get();
    }

    @Override
    public StoreListAnalytics getStoreListAnalytics() {
        return wbProvider.get();
    }

    @Override
    public AddressAnalytics getAddressAnalytics() {
        return wcProvider.get();
    }

    @Override
    public ResultCallback getBasketRepository() {
        // Returns the DoubleCheck-cached ResultCallback, the same object handed to
        // AnalyticsModuleFactory and the other aiProvider consumers.
        return aiProvider.get();
    }

    /**
     * Unwraps the resourceProvider from the core module; throws if it is null.
     */
    private static final class ActivityProvider implements Provider<ResourceProvider> {

        private final MapperProvider mapperProvider;

        ActivityProvider(MapperProvider mapperProvider) {
            this.mapperProvider = mapperProvider;
        }

        @Override
        public ResourceProvider get() {
            ResourceProvider resourceProvider = mapperProvider.getResourceProvider();
            Preconditions.checkNotNullFromComponent(resourceProvider);
            return resourceProvider;
        }
    }

    /**
     * Each get() asks the app module afresh and fails on null. contextProvider is not wrapped in
     * DoubleCheck, so each consumer's get() reaches the module again.
     */
    private static final class AppContextProvider implements Provider<Context> {

        private final ContextProvider appModuleProvider;

        AppContextProvider(ContextProvider appModuleProvider) {
            this.appModuleProvider = appModuleProvider;
        }

        @Override
        public Context get() {
            Context context = appModuleProvider.getContext();
            Preconditions.checkNotNullFromComponent(context);
            return context;
        }
    }

    /**
     * Supplies llProvider from the network module's DispatcherHolder; it is not cached here, so
     * each get() re-reads the module.
     */
    private static final class NetworkProvider implements Provider<DispatcherHolder> {

        private final DispatcherOwner networkModuleProvider;

        NetworkProvider(DispatcherOwner networkModuleProvider) {
            this.networkModuleProvider = networkModuleProvider;
        }

        @Override
        public DispatcherHolder get() {
            DispatcherHolder dispatcherHolder = networkModuleProvider.getDispatcherHolder();
            Preconditions.checkNotNullFromComponent(dispatcherHolder);
            return dispatcherHolder;
        }
    }

    /**
     * Maps the storage module's getReporter result to the Selector type that the factories take as
     * cnProvider; a null result fails at get().
     */
    private static final class StorageProvider implements Provider<Selector> {

        private final ReporterProvider storageModuleProvider;

        StorageProvider(ReporterProvider storageModuleProvider) {
            this.storageModuleProvider = storageModuleProvider;
        }

        @Override
        public Selector get() {
            Selector selector = storageModuleProvider.getReporter();
            Preconditions.checkNotNullFromComponent(selector);
            return selector;
        }
    }

    /**
     * Supplies gProvider, read by AnalyticsModuleFactory and MapScreenEventsFactory, from the data
     * module's getAddressInteractor, with the same null check.
     */
    private static final class ConfigProvider implements Provider<FeatureToggleRepository> {

        private final InteractorProvider dataModuleProvider;

        ConfigProvider(InteractorProvider dataModuleProvider) {
            this.dataModuleProvider = dataModuleProvider;
        }

        @Override
        public FeatureToggleRepository get() {
            FeatureToggleRepository repository = dataModuleProvider.getAddressInteractor();
            Preconditions.checkNotNullFromComponent(repository);
            return repository;
        }
    }

    /**
     * Unwraps the preferenceManager from the core module; throws if it is null.
     */
    private static final class CoreProvider implements Provider<PreferenceManager> {

        private final MapperProvider coreModuleProvider;

        CoreProvider(MapperProvider coreModuleProvider) {
            this.coreModuleProvider = coreModuleProvider;
        }

        @Override
        public PreferenceManager get() {
            // Read on every get(); oqProvider feeds AnalyticsModuleFactory,
            // MapScreenEventsFactory, TripleSwitchingFactory and both context-based factories.
            PreferenceManager preferenceManager = coreModuleProvider.getPreferenceManager();
            Preconditions.checkNotNullFromComponent(preferenceManager);
            return preferenceManager;
        }
    }
}
