/*
 * Dagger component that fills view-model factories and feature APIs into screens, drawing all of
 * it from a parent AppComponent. The constructor wraps twelve AppComponent getters in small
 * providers, builds six view-model providers from them, and collects those into a map keyed by
 * view-model class. The map feeds one InjectingViewModelFactory that DoubleCheck memoizes. Each
 * inject method writes that shared factory into the screen's abstractViewModelFactory field, and
 * injectCheckout and injectMainFragment also copy feature APIs from the parent after a non-null
 * check.
 */
package di;

import app.addressselect.ViewModelFactory;
import app.binding3.FailedToPayOrderFragment;
import app.binding3.FailedToPayOrderViewModel;
import app.binding3.ProviderFactory;
import app.changedorder.ChangedOrderDialog;
import app.changedorder.ChangedOrderViewModel;
import app.feature.FeatureFactory;
import app.feature.FeatureFactoryProvider;
import app.feature.MainViewModel;
import app.viewmodel.InjectingViewModelFactory;
import app.viewmodel.factory2.CancelledNotPaidFragment;
import app.viewmodel.factory2.CancelledNotPaidViewModel;
import app.viewmodel.factory2.ViewModelFactoryProvider;
import app.viewmodels.providers.CanceledOrderFragment;
import app.viewmodels.providers.CanceledOrderViewModel;
import app.viewmodels.providers.ViewModelProviderFactory;

import analytics.api.MapScreenEvents;

import appcomponent.AppComponent;

import factories.MapFactory;

import actions.Source;
import address.selector.contract.AddressSelectorComponent;
import app.contracts.Provider;
import app.orders.navigation.OrdersNavigator;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import app.viewmodel.AssistedFactory;

import orders.navigation.OrdersScreenFactory;

import picker.Selector;


import repository2.AddressRepository;
import repository2.AppUpdateRepository;
import repository2.FeatureToggleRepository;
import repository2.BriveViaRepository;
import repository2.OrderRepository;
import repository2.ProfileRepository;
import repository2.SessionController;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;
import repository2.StoriesRepository;

import ru.sysavik.client.main_impl.ui.main.view.MainFragment;


import torsarex.TorsaRexDialogFragment;
import torsarex.TorsaRexViewModel;

import store.StoreSource;

import supportchat.SupportChatFeatureApi;
import supportchatcontroller.SupportChatController;

/**
 * Package-private; instances come from MainComponentBuilder.build, which passes in the required
 * AppComponent.
 */
final class MainComponent implements MainComponent2 {
    /**
     * Source of every dependency here; it is kept so the inject methods can ask it for feature
     * APIs long after construction.
     */
    private final AppComponent parent;
    /**
     * The eleven providers from here to cardProvider are the FeatureFactory arguments, in the same
     * order.
     */
    private javax.inject.Provider<BriveViaRepository> dataProvider;
    private javax.inject.Provider<ShopServiceRepository> screenProvider;
    private javax.inject.Provider<SessionController> modelProvider;
    private javax.inject.Provider<StoriesRepository> stateProvider;
    private javax.inject.Provider<AppUpdateRepository> actionProvider;
    private javax.inject.Provider<AddressRepository> viewModelProvider;
    private javax.inject.Provider<ShopRepository> filterProvider;
    private javax.inject.Provider<OrderRepository> routerProvider;
    private javax.inject.Provider<ProfileRepository> configProvider;
    private javax.inject.Provider<FeatureToggleRepository> listProvider;
    private javax.inject.Provider<Selector> cardProvider;
    /**
     * Typed only as Factory; these hold the per-view-model providers placed in the map below.
     */
    private dagger.internal.Factory interactorProvider;
    private dagger.internal.Factory networkProvider;
    private dagger.internal.Factory reducerProvider;
    private javax.inject.Provider<MapScreenEvents> statusProvider;
    private dagger.internal.Factory bootstrapProvider;
    private dagger.internal.Factory routeProvider;
    private dagger.internal.Factory navigationProvider;
    /**
     * Memoized by DoubleCheck, so every inject call on one component gets the same factory
     * instance, while a new component builds a new one.
     */
    private javax.inject.Provider<InjectingViewModelFactory> mapProvider;

    MainComponent(AppComponent appComponent) {
        parent = appComponent;
        // The leaf providers must exist before the lines that pass them on: FeatureFactory reads
        // all eleven, and statusProvider is set before the three ViewModelFactory instances take
        // it.
        dataProvider = new DataProvider(appComponent);
        screenProvider = new ScreenProvider(appComponent);
        modelProvider = new ModelProvider(appComponent);
        stateProvider = new StateProvider(appComponent);
        actionProvider = new ActionProvider(appComponent);
        viewModelProvider = new ViewModelProvider(appComponent);
        filterProvider = new FilterProvider(appComponent);
        routerProvider = new RouterProvider(appComponent);
        configProvider = new ConfigProvider(appComponent);
        listProvider = new ListProvider(appComponent);
        cardProvider = new CardProvider(appComponent);
        interactorProvider = FeatureFactoryProvider.create(new FeatureFactory(dataProvider, screenProvider, modelProvider, stateProvider, actionProvider, viewModelProvider, filterProvider, routerProvider, configProvider, listProvider, cardProvider));
        // Built from a fresh StoreSource rather than from any AppComponent provider.
        networkProvider = torsarex.ViewModelFactory.createProvider(new StoreSource());
        // The lambda reads routerProvider only when a ChangedOrderViewModel is created, so each
        // one gets whatever the parent returns at that moment, along with its handle.
        reducerProvider = InstanceFactory.create((AssistedFactory<ChangedOrderViewModel>) handle -> new ChangedOrderViewModel(handle, routerProvider.get()));
        statusProvider = new StatusProvider(appComponent);
        // The three ViewModelFactory objects are separate instances built from the same two
        // providers, each adapted by a different wrapper for its own view-model class.
        bootstrapProvider = ViewModelProviderFactory.asProvider(new ViewModelFactory(statusProvider, routerProvider));
        routeProvider = ViewModelFactoryProvider.create(new ViewModelFactory(statusProvider, routerProvider));
        navigationProvider = ProviderFactory.provide(new ViewModelFactory(statusProvider, routerProvider));

        // Карта: класс ViewModel -> его провайдер
        MapProviderFactory.Builder builder = MapProviderFactory.builder(6);
        builder.put(MainViewModel.class, interactorProvider);
        builder.put(TorsaRexViewModel.class, networkProvider);
        builder.put(ChangedOrderViewModel.class, reducerProvider);
        builder.put(CanceledOrderViewModel.class, bootstrapProvider);
        builder.put(CancelledNotPaidViewModel.class, routeProvider);
        builder.put(FailedToPayOrderViewModel.class, navigationProvider);
        // DoubleCheck creates the factory on the first get() and returns that same object
        // afterward.
        mapProvider = DoubleCheck.provider(MapFactory.create(builder.build()));
    }

    @Override
    public void injectCatalog(CancelledNotPaidFragment cancelledNotPaidFragment) {
        // Every inject method starts by writing this same memoized factory, so all six screens
        // injected by one component share it.
        cancelledNotPaidFragment.abstractViewModelFactory = mapProvider.get();
    }

    @Override
    public void injectCart(ChangedOrderDialog changedOrderDialog) {
        changedOrderDialog.abstractViewModelFactory = mapProvider.get();
    }

    @Override
    public void injectCheckout(FailedToPayOrderFragment failedToPayOrderFragment) {
        failedToPayOrderFragment.abstractViewModelFactory = mapProvider.get();
        OrdersNavigator curFactory = parent.getOrdersFeatureApi();
        // checkNotNullFromComponent throws NullPointerException when the parent returns null, so
        // injection stops before the field is assigned.
        dagger.internal.Preconditions.checkNotNullFromComponent(curFactory);
        failedToPayOrderFragment.resourceProvider = curFactory;
    }

    @Override
    public void injectMainFragment(MainFragment mainFragment) {
        // The factory is assigned first, so if a later feature API check throws, the fragment
        // keeps the factory while some API fields stay unset.
        mainFragment.abstractViewModelFactory = mapProvider.get();
        OrdersScreenFactory mainFeatureApi = parent.getMainFeatureApi();
        dagger.internal.Preconditions.checkNotNullFromComponent(mainFeatureApi);
        mainFragment.mainNavigationFeatureApi = mainFeatureApi;
        AddressSelectorComponent pickupFeatureApi = parent.getAddressSelectorFeatureApi();
        dagger.internal.Preconditions.checkNotNullFromComponent(pickupFeatureApi);
        mainFragment.enterFeatureApi = pickupFeatureApi;
        OrdersNavigator ordersFeatureApi = parent.getOrdersFeatureApi();
        dagger.internal.Preconditions.checkNotNullFromComponent(ordersFeatureApi);
        mainFragment.ordersFeatureApi = ordersFeatureApi;
        Source splashFeatureApi = parent.getSplashFeatureApi();
        dagger.internal.Preconditions.checkNotNullFromComponent(splashFeatureApi);
        mainFragment.splashFeatureApi = splashFeatureApi;
        Provider onboardingFeatureApi = parent.getOnboardingFeatureApi();
        dagger.internal.Preconditions.checkNotNullFromComponent(onboardingFeatureApi);
        mainFragment.onboardingFeatureApi = onboardingFeatureApi;
        dagger.internal.Preconditions.checkNotNullFromComponent(parent.getCatalogFeatureApi());
        mainFragment.getClass();
        auth.AuthFeatureApi authFeatureApi = parent.getAuthFeatureApi();
        dagger.internal.Preconditions.checkNotNullFromComponent(authFeatureApi);
        mainFragment.authFeatureApi = authFeatureApi;
        stories2.StoriesApi selectServiceFeatureApi = parent.getSelectServiceFeatureApi();
        dagger.internal.Preconditions.checkNotNullFromComponent(selectServiceFeatureApi);
        mainFragment.selectServiceFeatureApi = selectServiceFeatureApi;
        SupportChatController supportChatController = parent.getSupportChatController();
        dagger.internal.Preconditions.checkNotNullFromComponent(supportChatController);
        mainFragment.supportChatController = supportChatController;
        SupportChatFeatureApi supportChatFeatureApi = parent.getSupportChatFeatureApi();
        dagger.internal.Preconditions.checkNotNullFromComponent(supportChatFeatureApi);
        mainFragment.supportChatFeatureApi = supportChatFeatureApi;
    }

    @Override
    public void injectProfile(CanceledOrderFragment canceledOrderFragment) {
        canceledOrderFragment.abstractViewModelFactory = mapProvider.get();
    }

    @Override
    public void injectPayment(TorsaRexDialogFragment dialogFragment) {
        dialogFragment.abstractViewModelFactory = mapProvider.get();
    }

    /**
     * Each leaf provider below follows one pattern: every get() calls the named AppComponent
     * getter again, caches nothing, and throws NullPointerException through
     * checkNotNullFromComponent if the getter returns null. This one feeds the three
     * ViewModelFactory instances.
     */
    private static final class StatusProvider implements javax.inject.Provider<MapScreenEvents> {
        private final AppComponent appComponent;

        StatusProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public MapScreenEvents get() {
            MapScreenEvents mapScreenEvents = appComponent.getMapScreenEvents();
            dagger.internal.Preconditions.checkNotNullFromComponent(mapScreenEvents);
            return mapScreenEvents;
        }
    }

    /**
     * Supplies the Selector from getReporter; it is the last FeatureFactory argument.
     */
    private static final class CardProvider implements javax.inject.Provider<Selector> {
        private final AppComponent appComponent;

        CardProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Selector get() {
            Selector selector = appComponent.getReporter();
            dagger.internal.Preconditions.checkNotNullFromComponent(selector);
            return selector;
        }
    }

    /**
     * Supplies FeatureToggleRepository from getAddressInteractor; it is the tenth FeatureFactory
     * argument.
     */
    private static final class ListProvider implements javax.inject.Provider<FeatureToggleRepository> {
        private final AppComponent appComponent;

        ListProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FeatureToggleRepository get() {
            FeatureToggleRepository featureToggleRepository = appComponent.getAddressInteractor();
            dagger.internal.Preconditions.checkNotNullFromComponent(featureToggleRepository);
            return featureToggleRepository;
        }
    }

    /**
     * Supplies ProfileRepository from getProfileRepository; it is the ninth FeatureFactory
     * argument.
     */
    private static final class ConfigProvider implements javax.inject.Provider<ProfileRepository> {
        private final AppComponent appComponent;

        ConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ProfileRepository get() {
            ProfileRepository profileRepository = appComponent.getProfileRepository();
            dagger.internal.Preconditions.checkNotNullFromComponent(profileRepository);
            return profileRepository;
        }
    }

    /**
     * Supplies OrderRepository from getGeoInteractor. It is used as the eighth FeatureFactory
     * argument, by the three ViewModelFactory instances and by the ChangedOrderViewModel lambda.
     */
    private static final class RouterProvider implements javax.inject.Provider<OrderRepository> {
        private final AppComponent appComponent;

        RouterProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public OrderRepository get() {
            OrderRepository orderRepository = appComponent.getGeoInteractor();
            dagger.internal.Preconditions.checkNotNullFromComponent(orderRepository);
            return orderRepository;
        }
    }

    /**
     * Supplies ShopRepository from getFilterInteractor; it is the seventh FeatureFactory argument.
     */
    private static final class FilterProvider implements javax.inject.Provider<ShopRepository> {
        private final AppComponent appComponent;

        FilterProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ShopRepository get() {
            ShopRepository shopRepository = appComponent.getFilterInteractor();
            dagger.internal.Preconditions.checkNotNullFromComponent(shopRepository);
            return shopRepository;
        }
    }

    /**
     * Supplies AddressRepository from getSessionInteractor; it is the sixth FeatureFactory
     * argument.
     */
    private static final class ViewModelProvider implements javax.inject.Provider<AddressRepository> {
        private final AppComponent appComponent;

        ViewModelProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AddressRepository get() {
            AddressRepository addressRepository = appComponent.getSessionInteractor();
            dagger.internal.Preconditions.checkNotNullFromComponent(addressRepository);
            return addressRepository;
        }
    }

    /**
     * Supplies AppUpdateRepository from getAppUpdateRepository; it is the fifth FeatureFactory
     * argument.
     */
    private static final class ActionProvider implements javax.inject.Provider<AppUpdateRepository> {
        private final AppComponent appComponent;

        ActionProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppUpdateRepository get() {
            AppUpdateRepository appUpdateRepository = appComponent.getAppUpdateRepository();
            dagger.internal.Preconditions.checkNotNullFromComponent(appUpdateRepository);
            return appUpdateRepository;
        }
    }

    /**
     * Supplies StoriesRepository from getStoriesRepository; it is the fourth FeatureFactory
     * argument.
     */
    private static final class StateProvider implements javax.inject.Provider<StoriesRepository> {
        private final AppComponent appComponent;

        StateProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public StoriesRepository get() {
            StoriesRepository storiesRepository = appComponent.getStoriesRepository();
            dagger.internal.Preconditions.checkNotNullFromComponent(storiesRepository);
            return storiesRepository;
        }
    }

    /**
     * Supplies SessionController from getSessionController; it is the third FeatureFactory
     * argument.
     */
    private static final class ModelProvider implements javax.inject.Provider<SessionController> {
        private final AppComponent appComponent;

        ModelProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SessionController get() {
            SessionController sessionController = appComponent.getSessionController();
            dagger.internal.Preconditions.checkNotNullFromComponent(sessionController);
            return sessionController;
        }
    }

    /**
     * Supplies ShopServiceRepository from getPromoInteractor; it is the second FeatureFactory
     * argument.
     */
    private static final class ScreenProvider implements javax.inject.Provider<ShopServiceRepository> {
        private final AppComponent appComponent;

        ScreenProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ShopServiceRepository get() {
            ShopServiceRepository shopServiceRepository = appComponent.getPromoInteractor();
            dagger.internal.Preconditions.checkNotNullFromComponent(shopServiceRepository);
            return shopServiceRepository;
        }
    }

    /**
     * Supplies BriveViaRepository from getCatalogInteractor; it is the first FeatureFactory
     * argument.
     */
    private static final class DataProvider implements javax.inject.Provider<BriveViaRepository> {
        private final AppComponent appComponent;

        DataProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public BriveViaRepository get() {
            BriveViaRepository briveViaRepository = appComponent.getCatalogInteractor();
            dagger.internal.Preconditions.checkNotNullFromComponent(briveViaRepository);
            return briveViaRepository;
        }
    }
}
