/*
 * Implements OrdersComponent over an AppComponent. The constructor wraps AppComponent accessors in
 * nested Provider classes and passes those providers to thirteen Factory holders, one per
 * view-model class. It puts each holder into a provider map keyed by that class, and wraps the
 * InjectingViewModelFactory made from the map in DoubleCheck. Every inject method gives its
 * fragment or dialog that one cached factory; the checkout, order-details and orders screens also
 * receive a feature object read from AppComponent at injection time. The constructor's order
 * matters: each holder is built after the providers it takes, and the map after all holders.
 */
package app.orders.di;

import analytics.api.AddressAnalytics;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
// import analyticsview.AnalyticsViewModel;
// import analyticsview.AnalyticsViewModelFactory;
// import app.profile.FactoryProvider;
import app.orders.navigation.OrdersNavigator;
import appcomponent.AppComponent;
import orders.appreview.OrdersAppReviewDialog;
import orders.appreview.OrdersDropCommentDialog;
import orders.appreview.OrdersSadAppReviewDialog;
import orders.appreview.OrdersSuccessAppReviewDialog;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
// import category.ViewModelFactories;
import app.orders.pickup.ChangePickupTimeDialog;
import changepickuptime.ChangePickupTimeViewModelFactory;
import changepickuptime.ChangePickupTimeViewModel;
import checkout.CheckoutViewModelFactory;
import checkout.CheckoutViewModelFactoryProvider;
import app.checkout.viewmodel.OrderCheckoutViewModel;
import app.config.AppConfig;
import app.delivery.DeliveryTimeDialogFragment;
import app.deliverytime.DeliveryTimeSelectionViewModel;
import app.deliverytime.ViewModelCreators;
import factories.MapFactory;
import flow.FlowListener;
import dagger.internal.Preconditions;
import app.factory.OrderDetailsViewModel;
import app.factory.ViewModelFactory;
import app.factory.ViewModelFactoryProvider;
import jaldemex.OrdersRepayViewModelFactory;
import jaldemex.OrdersRepayViewModel;
import app.orders.OrdersDialogFragment;
// import ordersfeature.OrdersFeatureApi;
// import orderslist.OrdersFactoryProvider;
import app.viewmodel.factory.OrdersViewModel;
import app.payment.PaymentFactory;
import app.payment.PaymentFactoryProvider;
import app.payment.ReplacementOptionsViewModel;
// import payment.PaymentViewModel;
import app.viewmodel.module.PaymentMethodSelectViewModel;
import app.viewmodel.module.ViewModelComponentFactory;
import app.viewmodel.module.ViewModelFactoryDelegate;
import app.payment2.PaymentTokenProvider;
import picker.Selector;
import app.presenter.PickupTimeSelectionViewModel;
import app.presenter.PresenterProviderFactory;
import app.pickuptime.PickupTimeFragment;
import webview.WebNavigator;
// import profile.ProfileFactory;
// import profile.ProfileFactoryProvider;
// import profile.ProfileViewModel;
// import profilefeature.ProfileFeatureApi;
import javax.inject.Provider;
import app.orders2.OrdersRepayFragment;
// import replacement.ReplacementFactoryProvider;
import replacement.model.ReplacementViewModel;
import replacement2.ReplacementOptionsFragment;
import repository2.AddressRepository;
import repository2.AppUpdateRepository;
import repository2.BannerRepository;
import repository2.CartRepository;
import repository2.CartTracker;
import repository2.DeliveryRepository;
import repository2.FeatureToggleRepository;
import repository2.BriveViaRepository;
import repository2.OrderRepository;
import repository2.PaymentMethodRepository;
import repository2.ProfileRepository;
import repository2.ReplacementRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;
import app.preferences.PreferenceManager;
import resources.ResourceProvider;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view.PaymentMethodSelectDialogFragment;
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment;
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment;
import orders.ui.OrdersNotConfiguredSberPayDialog;
import app.analytics3.AnalyticsTracker;
import analytics.AnalyticsModuleFactory;
import app.checkout2.CheckoutAnalyticsTracker;
import app.viewmodel.InjectingViewModelFactory;
import replacement.model.PresenterFactory;
// import vpn.VpnConnectedFactory;
// import vpn.VpnConnectedFactoryProvider;
import app.orders.vpn.VpnConnectedViewModel;
import orders.dialogs.VpnConnectionDialog;
import dagger.internal.InstanceFactory;
import app.viewmodel.AssistedFactory;
import profile2.ScreenViewModelFactoryProvider;
import profile2.ScreenViewModelModule;
import wrappers.ProviderWrapper;

final class UiComponentImpl implements OrdersComponent {
  /**
   * Backed by getGeoInteractor; taken by the order-details, orders, checkout and repay holders.
   */
  private Provider<OrderRepository> orderRepositoryProvider;

  private Provider<AppUpdateRepository> appUpdateRepositoryProvider;

  /**
   * Taken by the order-details, orders and checkout holders.
   */
  private Provider<ProfileRepository> profileRepositoryProvider;

  /**
   * Backed by getReporter; shared by the order-details, checkout, payment-method, delivery-time
   * and pickup-time holders.
   */
  private Provider<Selector> selectorProvider;

  /**
   * Backed by getAddressInteractor; taken by the order-details, orders, checkout, payment-method
   * and VPN holders.
   */
  private Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  /**
   * Taken by the order-details, checkout and replacement holders.
   */
  private Provider<PreferenceManager> preferenceManagerProvider;

  private Provider<FlowListener> flowListenerProvider;

  /**
   * Read by the order-details, orders and checkout holders, and wrapped by providerWrapper, so it
   * must be assigned before providerWrapper is made.
   */
  private Provider<ResourceProvider> resourceProviderProvider;

  /**
   * Holder that serves OrderDetailsViewModel in the map.
   */
  private Factory viewModelFactoryHolder;

  /**
   * Backed by getCatalogInteractor; only the orders holder takes it.
   */
  private Provider<BriveViaRepository> briveViaRepositoryProvider;

  private Provider<ReplacementRepository> replacementRepositoryProvider;

  /**
   * Taken by eleven of the thirteen holders; only the order-details and repay holders go without
   * it.
   */
  private Provider<MapScreenEvents> mapScreenEventsProvider;

  private Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider;

  /**
   * Holder that serves OrdersViewModel in the map.
   */
  private Factory ordersViewModelFactoryHolder;

  private Provider<AddressRepository> addressRepositoryProvider;

  private Provider<ShopRepository> shopRepositoryProvider;

  /**
   * Backed by getPromoInteractor; feeds the checkout, delivery-time and pickup-time holders.
   */
  private Provider<ShopServiceRepository> shopServiceRepositoryProvider;

  private Provider<PaymentTokenProvider> paymentTokenProviderProvider;

  private Provider<PaymentMethodRepository> paymentMethodRepositoryProvider;

  private Provider<DeliveryRepository> deliveryRepositoryProvider;

  private Provider<BannerRepository> bannerRepositoryProvider;

  /**
   * Wraps resourceProviderProvider; it is passed to the checkout holder and, cast to a raw
   * Provider, to the payment holder.
   */
  private ProviderWrapper providerWrapper;

  private Provider<CartRepository> cartRepositoryProvider;

  private Provider<AppConfig> appConfigProvider;

  private Provider<StoreListAnalytics> storeListAnalyticsProvider;

  private Provider<AddressAnalytics> addressAnalyticsProvider;

  /**
   * Unlike the other providers, its get builds a new tracker on each call; taken by the checkout
   * and payment holders.
   */
  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  private Provider<CartTracker> cartTrackerProvider;

  /**
   * Each holder from here down is stored in the map under one view-model class, as the puts at the
   * end of the constructor show.
   */
  private Factory orderCheckoutHolder;

  private Factory paymentMethodSelectHolder;

  private Factory deliveryTimeHolder;

  private Factory analyticsHolder;

  private Factory profileHolder;

  private Factory vpnConnectedHolder;

  private Factory pickupTimeSelectionHolder;

  private Factory changePickupTimeHolder;

  private Factory ordersRepayHolder;

  /**
   * Stored in the map under ReplacementOptionsViewModel.
   */
  private Factory paymentHolder;

  private Factory replacementHolder;

  /**
   * DoubleCheck builds the InjectingViewModelFactory on the first get and returns that instance to
   * every later inject on this component. Two components built by separate
   * UiComponentBuilder.build calls each make their own.
   */
  private Provider<InjectingViewModelFactory> injectingViewModelFactoryProvider;

  /**
   * Kept for the three inject methods that read a feature object from AppComponent when they run.
   */
  private final AppComponent dependencies;

  UiComponentImpl(AppComponent appComponent) {
    this.dependencies = appComponent;

    // The eight providers from here to the order-details holder only store the AppComponent, so
    // creating them calls no accessor. They must be assigned before that holder takes them.
    this.orderRepositoryProvider = new OrderRepoProvider(appComponent);
    this.appUpdateRepositoryProvider = new AppUpdateRepositoryProvider(appComponent);
    this.profileRepositoryProvider = new ProfileRepositoryProvider(appComponent);
    this.selectorProvider = new SelectorProvider(appComponent);
    this.featureToggleRepositoryProvider = new FeatureToggleRepositoryProvider(appComponent);
    this.preferenceManagerProvider = new PreferenceManagerProvider(appComponent);
    this.flowListenerProvider = new FlowListenerProvider(appComponent);
    this.resourceProviderProvider = new ResourceProviderProvider(appComponent);
    // The unqualified ViewModelFactory is app.factory.ViewModelFactory, per the imports; its eight
    // providers go in by position.
    this.viewModelFactoryHolder = ViewModelFactoryProvider.create(new ViewModelFactory(orderRepositoryProvider, appUpdateRepositoryProvider, profileRepositoryProvider, selectorProvider, featureToggleRepositoryProvider, preferenceManagerProvider, flowListenerProvider, resourceProviderProvider));
    this.briveViaRepositoryProvider = new BriveViaRepositoryProvider(appComponent);
    this.replacementRepositoryProvider = new ReplacementRepositoryProvider(appComponent);
    this.mapScreenEventsProvider = new MapScreenEventsProvider(appComponent);
    this.analyticsErrorReporterProvider = new AnalyticsErrorReporterProvider(appComponent);
    // Builds a second app.factory.ViewModelFactory over a different set of eight providers and
    // hands it to app.viewmodel.factory.ViewModelFactory, which is written in full because its
    // simple name clashes with the import.
    this.ordersViewModelFactoryHolder = app.viewmodel.factory.ViewModelFactory.createFactory(new ViewModelFactory(orderRepositoryProvider, profileRepositoryProvider, briveViaRepositoryProvider, replacementRepositoryProvider, featureToggleRepositoryProvider, mapScreenEventsProvider, resourceProviderProvider, analyticsErrorReporterProvider));
    // Providers from here down to the checkout holder must all exist before that holder is built.
    this.addressRepositoryProvider = new AddressRepositoryProvider(appComponent);
    this.shopRepositoryProvider = new ShopRepositoryProvider(appComponent);
    this.shopServiceRepositoryProvider = new ShopServiceRepositoryProvider(appComponent);
    this.paymentTokenProviderProvider = new PaymentTokenProviderProvider(appComponent);
    this.paymentMethodRepositoryProvider = new PaymentMethodRepositoryProvider(appComponent);
    this.deliveryRepositoryProvider = new DeliveryRepositoryProvider(appComponent);
    this.bannerRepositoryProvider = new BannerRepositoryProvider(appComponent);
    // Needs resourceProviderProvider, already assigned above, when it is constructed.
    this.providerWrapper = new ProviderWrapper(resourceProviderProvider, 4);
    this.cartRepositoryProvider = new CartRepositoryProvider(appComponent);
    this.appConfigProvider = new AppConfigProvider(appComponent);
    this.storeListAnalyticsProvider = new StoreListAnalyticsProvider(appComponent);
    this.addressAnalyticsProvider = new AddressAnalyticsProvider(appComponent);
    this.analyticsTrackerProvider = new AnalyticsTrackerProvider(appComponent);
    this.cartTrackerProvider = new CartTrackerProvider(appComponent);
    // Takes twenty-two arguments by position: twenty-one provider fields plus providerWrapper. Any
    // of them left unassigned above would be passed as null, so this line must stay after all of
    // them.
    this.orderCheckoutHolder = CheckoutViewModelFactoryProvider.create(new CheckoutViewModelFactory(orderRepositoryProvider, addressRepositoryProvider, shopRepositoryProvider, profileRepositoryProvider, shopServiceRepositoryProvider, paymentTokenProviderProvider, paymentMethodRepositoryProvider, preferenceManagerProvider, deliveryRepositoryProvider, bannerRepositoryProvider, providerWrapper, cartRepositoryProvider, appConfigProvider, mapScreenEventsProvider, storeListAnalyticsProvider, addressAnalyticsProvider, analyticsErrorReporterProvider, featureToggleRepositoryProvider, selectorProvider, analyticsTrackerProvider, cartTrackerProvider, resourceProviderProvider));
    // Takes four providers already assigned above: payment methods, feature toggles, map-screen
    // events and the selector.
    this.paymentMethodSelectHolder = ViewModelFactoryDelegate.bind(new ViewModelComponentFactory(paymentMethodRepositoryProvider, featureToggleRepositoryProvider, mapScreenEventsProvider, selectorProvider));
    // app.deliverytime.ViewModelFactory is written in full because the imported ViewModelFactory
    // names the app.factory class.
    this.deliveryTimeHolder = app.deliverytime.ViewModelFactory.provide(new ViewModelCreators(deliveryRepositoryProvider, shopServiceRepositoryProvider, mapScreenEventsProvider, selectorProvider));
    // The "SberPay not configured" dialog's view model (its factory classes stand nowhere).
    this.analyticsHolder = InstanceFactory.create((AssistedFactory) handle -> new app.profile.AnalyticsViewModel(handle, mapScreenEventsProvider.get()));
    // Serves profile2.AnalyticsViewModel, a different class from the app.profile one above, and
    // gets only map-screen events.
    this.profileHolder = ScreenViewModelFactoryProvider.create(new ScreenViewModelModule(mapScreenEventsProvider));
    // Written in full because the imported ViewModelFactoryProvider is the app.factory one; this
    // factory takes the two providers directly.
    this.vpnConnectedHolder = app.orders.vpn.ViewModelFactoryProvider.createFactory(featureToggleRepositoryProvider, mapScreenEventsProvider);
    // Reuses ViewModelCreators like the delivery-time holder, but with bannerRepositoryProvider in
    // first place instead of deliveryRepositoryProvider.
    this.pickupTimeSelectionHolder = PresenterProviderFactory.provide(new ViewModelCreators(bannerRepositoryProvider, shopServiceRepositoryProvider, mapScreenEventsProvider, selectorProvider));
    this.changePickupTimeHolder = ChangePickupTimeViewModelFactory.create(bannerRepositoryProvider, mapScreenEventsProvider);
    this.ordersRepayHolder = OrdersRepayViewModelFactory.create(orderRepositoryProvider, analyticsErrorReporterProvider);
    // providerWrapper is cast to a raw Provider to pass as PaymentFactory's first argument.
    this.paymentHolder = PaymentFactoryProvider.create(new PaymentFactory((Provider) providerWrapper, mapScreenEventsProvider, analyticsTrackerProvider));
    this.replacementHolder = PresenterFactory.createProvider(mapScreenEventsProvider, preferenceManagerProvider);
    // 13 is the expected size, one entry per holder put below; each key is a view-model class and
    // each value is the holder that makes it. For example, OrdersRepayViewModel maps to
    // ordersRepayHolder, which takes the order repository and the error reporter.
    MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(13);
    mapBuilder.put(OrderDetailsViewModel.class, viewModelFactoryHolder);
    mapBuilder.put(OrdersViewModel.class, ordersViewModelFactoryHolder);
    mapBuilder.put(OrderCheckoutViewModel.class, orderCheckoutHolder);
    mapBuilder.put(PaymentMethodSelectViewModel.class, paymentMethodSelectHolder);
    mapBuilder.put(DeliveryTimeSelectionViewModel.class, deliveryTimeHolder);
    // The two AnalyticsViewModel keys, from app.profile and profile2, are distinct classes, so
    // both are written in full and get separate holders.
    mapBuilder.put(app.profile.AnalyticsViewModel.class, analyticsHolder);
    mapBuilder.put(profile2.AnalyticsViewModel.class, profileHolder);
    mapBuilder.put(VpnConnectedViewModel.class, vpnConnectedHolder);
    mapBuilder.put(PickupTimeSelectionViewModel.class, pickupTimeSelectionHolder);
    mapBuilder.put(ChangePickupTimeViewModel.class, changePickupTimeHolder);
    mapBuilder.put(OrdersRepayViewModel.class, ordersRepayHolder);
    // ReplacementOptionsViewModel maps to paymentHolder, while ReplacementViewModel on the next
    // line maps to replacementHolder.
    mapBuilder.put(ReplacementOptionsViewModel.class, paymentHolder);
    mapBuilder.put(ReplacementViewModel.class, replacementHolder);
    // Comes last because the map must already hold all thirteen holders.
    this.injectingViewModelFactoryProvider = DoubleCheck.provider(MapFactory.create(mapBuilder.build()));
  }

  /**
   * Like most inject methods here, it sets only abstractViewModelFactory to the component's one
   * cached factory; a null dialog throws NullPointerException.
   */
  @Override
  public final void inject(OrdersNotConfiguredSberPayDialog dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(VpnConnectionDialog dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  /**
   * The four app-review dialogs (this one, success, drop-comment and sad) each receive only the
   * shared factory.
   */
  @Override
  public final void injectAppReviewDialog(OrdersAppReviewDialog dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void injectSuccessAppReviewDialog(OrdersSuccessAppReviewDialog dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  /**
   * A fragment, yet it takes the same single-field path as the dialogs.
   */
  @Override
  public final void inject(OrdersRepayFragment dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(DeliveryTimeDialogFragment dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  /**
   * Sets the view-model factory first, so if getOrdersFeatureApi returns null, the
   * NullPointerException leaves the fragment with the factory set and ordersFeatureApi unchanged.
   */
  @Override
  public final void injectOrderCheckoutFragment(OrderCheckoutFragment fragment) {
    fragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    OrdersNavigator ordersFeatureApi = dependencies.getOrdersFeatureApi();
    Preconditions.checkNotNullFromComponent(ordersFeatureApi);
    fragment.ordersFeatureApi = ordersFeatureApi;
  }

  @Override
  public final void inject(ReplacementOptionsFragment dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void injectPaymentMethodSelectDialogFragment(
      PaymentMethodSelectDialogFragment fragment) {
    fragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(ChangePickupTimeDialog dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(OrdersDialogFragment dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  /**
   * Same two-step order as the checkout method, with profileFeatureApi, a MainScreenHost from
   * getProfileFeatureApi, as the second field.
   */
  @Override
  public final void injectOrderDetailsFragment(OrderDetailsFragment fragment) {
    fragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    app.host.MainScreenHost profileFeatureApi = dependencies.getProfileFeatureApi();
    Preconditions.checkNotNullFromComponent(profileFeatureApi);
    fragment.profileFeatureApi = profileFeatureApi;
  }

  /**
   * evneTroFeatureApi is read from AppComponent on each injection and is not cached by this
   * component.
   */
  @Override
  public final void injectOrdersFragment(OrdersFragment fragment) {
    fragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    WebNavigator evneTroFeatureApi = dependencies.getEvneTroFeatureApi();
    Preconditions.checkNotNullFromComponent(evneTroFeatureApi);
    fragment.evneTroFeatureApi = evneTroFeatureApi;
  }

  @Override
  public final void injectDropCommentDialog(OrdersDropCommentDialog dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void injectSadAppReviewDialog(OrdersSadAppReviewDialog dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(PickupTimeFragment dialog) {
    dialog.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  /**
   * Apart from AnalyticsTrackerProvider, each provider class below stores only the AppComponent
   * and calls one accessor per get, throwing NullPointerException on a null result. ShopRepository
   * comes from getFilterInteractor.
   */
  private static final class ShopRepositoryProvider implements Provider<ShopRepository> {
    private final AppComponent dependencies;

    ShopRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final ShopRepository get() {
      ShopRepository shopRepository = dependencies.getFilterInteractor();
      Preconditions.checkNotNullFromComponent(shopRepository);
      return shopRepository;
    }
  }

  /** The checkout's analytics, over an analytics manager made from the graph as the graph makes its own. */
  private static final class AnalyticsTrackerProvider implements Provider<AnalyticsTracker> {
    private final AppComponent dependencies;

    AnalyticsTrackerProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    /**
     * A new AnalyticsModuleFactory and CheckoutAnalyticsTracker are made on every get, so each
     * call returns a distinct tracker.
     */
    @Override
    public final AnalyticsTracker get() {
      // The six accessors are bound method references, so dependencies is captured now while each
      // accessor runs only when its reference is invoked.
      AnalyticsModuleFactory analyticsManager = new AnalyticsModuleFactory(dependencies::getPreferenceManager, dependencies::getAddressInteractor,
          dependencies::getReporter, dependencies::getBasketRepository, dependencies::getDispatcherHolder, dependencies::getContext);
      // getReporter is also called directly, once per get, for the tracker's second argument.
      AnalyticsTracker analyticsTracker = new CheckoutAnalyticsTracker(analyticsManager.get(), dependencies.getReporter());
      Preconditions.checkNotNullFromComponent(analyticsTracker);
      return analyticsTracker;
    }
  }

  private static final class AddressAnalyticsProvider implements Provider<AddressAnalytics> {
    private final AppComponent dependencies;

    AddressAnalyticsProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final AddressAnalytics get() {
      // AddressAnalytics is read from getAddressAnalytics on each call.
      AddressAnalytics addressAnalytics = dependencies.getAddressAnalytics();
      Preconditions.checkNotNullFromComponent(addressAnalytics);
      return addressAnalytics;
    }
  }

  private static final class StoreListAnalyticsProvider implements Provider<StoreListAnalytics> {
    private final AppComponent dependencies;

    StoreListAnalyticsProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final StoreListAnalytics get() {
      StoreListAnalytics storeListAnalytics = dependencies.getStoreListAnalytics();
      Preconditions.checkNotNullFromComponent(storeListAnalytics);
      return storeListAnalytics;
    }
  }

  private static final class AppConfigProvider implements Provider<AppConfig> {
    private final AppComponent dependencies;

    AppConfigProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final AppConfig get() {
      // AppConfig comes from getConfig and goes only to the checkout holder.
      AppConfig appConfig = dependencies.getConfig();
      Preconditions.checkNotNullFromComponent(appConfig);
      return appConfig;
    }
  }

  private static final class CartRepositoryProvider implements Provider<CartRepository> {
    private final AppComponent dependencies;

    CartRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final CartRepository get() {
      // CartRepository goes only to the checkout holder.
      CartRepository cartRepository = dependencies.getCartRepository();
      Preconditions.checkNotNullFromComponent(cartRepository);
      return cartRepository;
    }
  }

  private static final class BannerRepositoryProvider implements Provider<BannerRepository> {
    private final AppComponent dependencies;

    BannerRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final BannerRepository get() {
      // BannerRepository feeds the checkout, pickup-time and change-pickup-time holders.
      BannerRepository bannerRepository = dependencies.getBannerRepository();
      Preconditions.checkNotNullFromComponent(bannerRepository);
      return bannerRepository;
    }
  }

  private static final class DeliveryRepositoryProvider implements Provider<DeliveryRepository> {
    private final AppComponent dependencies;

    DeliveryRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final DeliveryRepository get() {
      // DeliveryRepository feeds the checkout and delivery-time holders.
      DeliveryRepository deliveryRepository = dependencies.getDeliveryRepository();
      Preconditions.checkNotNullFromComponent(deliveryRepository);
      return deliveryRepository;
    }
  }

  private static final class PaymentMethodRepositoryProvider implements Provider<PaymentMethodRepository> {
    private final AppComponent dependencies;

    PaymentMethodRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final PaymentMethodRepository get() {
      PaymentMethodRepository paymentMethodRepository = dependencies.getPaymentMethodRepository();
      Preconditions.checkNotNullFromComponent(paymentMethodRepository);
      return paymentMethodRepository;
    }
  }

  private static final class PaymentTokenProviderProvider implements Provider<PaymentTokenProvider> {
    private final AppComponent dependencies;

    PaymentTokenProviderProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final PaymentTokenProvider get() {
      // PaymentTokenProvider goes only to the checkout holder.
      PaymentTokenProvider paymentTokenProvider = dependencies.getPaymentTokenProvider();
      Preconditions.checkNotNullFromComponent(paymentTokenProvider);
      return paymentTokenProvider;
    }
  }

  private static final class ShopServiceRepositoryProvider implements Provider<ShopServiceRepository> {
    private final AppComponent dependencies;

    ShopServiceRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final ShopServiceRepository get() {
      // ShopServiceRepository is read from getPromoInteractor.
      ShopServiceRepository shopServiceRepository = dependencies.getPromoInteractor();
      Preconditions.checkNotNullFromComponent(shopServiceRepository);
      return shopServiceRepository;
    }
  }

  private static final class AddressRepositoryProvider implements Provider<AddressRepository> {
    private final AppComponent dependencies;

    AddressRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final AddressRepository get() {
      // Same accessor, getSessionInteractor, that ComponentImpl uses for AddressRepository.
      AddressRepository addressRepository = dependencies.getSessionInteractor();
      Preconditions.checkNotNullFromComponent(addressRepository);
      return addressRepository;
    }
  }

  private static final class BriveViaRepositoryProvider implements Provider<BriveViaRepository> {
    private final AppComponent dependencies;

    BriveViaRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final BriveViaRepository get() {
      // BriveViaRepository is read from getCatalogInteractor.
      BriveViaRepository briveViaRepository = dependencies.getCatalogInteractor();
      Preconditions.checkNotNullFromComponent(briveViaRepository);
      return briveViaRepository;
    }
  }

  private static final class AppUpdateRepositoryProvider implements Provider<AppUpdateRepository> {
    private final AppComponent dependencies;

    AppUpdateRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final AppUpdateRepository get() {
      // AppUpdateRepository goes only to the order-details holder.
      AppUpdateRepository appUpdateRepository = dependencies.getAppUpdateRepository();
      Preconditions.checkNotNullFromComponent(appUpdateRepository);
      return appUpdateRepository;
    }
  }

  private static final class CartTrackerProvider implements Provider<CartTracker> {
    private final AppComponent dependencies;

    CartTrackerProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final CartTracker get() {
      // CartTracker goes only to the checkout holder.
      CartTracker cartTracker = dependencies.getCartTracker();
      Preconditions.checkNotNullFromComponent(cartTracker);
      return cartTracker;
    }
  }

  private static final class FeatureToggleRepositoryProvider implements Provider<FeatureToggleRepository> {
    private final AppComponent dependencies;

    FeatureToggleRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final FeatureToggleRepository get() {
      // FeatureToggleRepository is read from getAddressInteractor, the accessor
      // AnalyticsTrackerProvider also passes along.
      FeatureToggleRepository featureToggleRepository = dependencies.getAddressInteractor();
      Preconditions.checkNotNullFromComponent(featureToggleRepository);
      return featureToggleRepository;
    }
  }

  private static final class OrderRepoProvider implements Provider<OrderRepository> {
    private final AppComponent dependencies;

    OrderRepoProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final OrderRepository get() {
      // OrderRepository is read from getGeoInteractor.
      OrderRepository orderRepository = dependencies.getGeoInteractor();
      Preconditions.checkNotNullFromComponent(orderRepository);
      return orderRepository;
    }
  }

  private static final class ProfileRepositoryProvider implements Provider<ProfileRepository> {
    private final AppComponent dependencies;

    ProfileRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final ProfileRepository get() {
      ProfileRepository profileRepository = dependencies.getProfileRepository();
      Preconditions.checkNotNullFromComponent(profileRepository);
      return profileRepository;
    }
  }

  private static final class SelectorProvider implements Provider<Selector> {
    private final AppComponent dependencies;

    SelectorProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final Selector get() {
      // Selector is read from getReporter, the same accessor AnalyticsTrackerProvider calls
      // directly.
      Selector selector = dependencies.getReporter();
      Preconditions.checkNotNullFromComponent(selector);
      return selector;
    }
  }

  private static final class PreferenceManagerProvider implements Provider<PreferenceManager> {
    private final AppComponent dependencies;

    PreferenceManagerProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final PreferenceManager get() {
      PreferenceManager preferenceManager = dependencies.getPreferenceManager();
      Preconditions.checkNotNullFromComponent(preferenceManager);
      return preferenceManager;
    }
  }

  private static final class FlowListenerProvider implements Provider<FlowListener> {
    private final AppComponent dependencies;

    FlowListenerProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final FlowListener get() {
      // FlowListener goes only to the order-details holder.
      FlowListener flowListener = dependencies.getFlowListener();
      Preconditions.checkNotNullFromComponent(flowListener);
      return flowListener;
    }
  }

  private static final class ResourceProviderProvider implements Provider<ResourceProvider> {
    private final AppComponent dependencies;

    ResourceProviderProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final ResourceProvider get() {
      ResourceProvider resourceProvider = dependencies.getResourceProvider();
      Preconditions.checkNotNullFromComponent(resourceProvider);
      return resourceProvider;
    }
  }

  private static final class MapScreenEventsProvider implements Provider<MapScreenEvents> {
    private final AppComponent dependencies;

    MapScreenEventsProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final MapScreenEvents get() {
      // Each get asks AppComponent again; whether the same MapScreenEvents comes back is up to
      // AppComponent.
      MapScreenEvents mapScreenEvents = dependencies.getMapScreenEvents();
      Preconditions.checkNotNullFromComponent(mapScreenEvents);
      return mapScreenEvents;
    }
  }

  private static final class AnalyticsErrorReporterProvider implements Provider<AnalyticsErrorReporter> {
    private final AppComponent dependencies;

    AnalyticsErrorReporterProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final AnalyticsErrorReporter get() {
      // AnalyticsErrorReporter feeds the orders, checkout and repay holders.
      AnalyticsErrorReporter analyticsErrorReporter = dependencies.getAnalyticsErrorReporter();
      Preconditions.checkNotNullFromComponent(analyticsErrorReporter);
      return analyticsErrorReporter;
    }
  }

  private static final class ReplacementRepositoryProvider implements Provider<ReplacementRepository> {
    private final AppComponent dependencies;

    ReplacementRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final ReplacementRepository get() {
      // ReplacementRepository is read from getUserInteractor; only the orders holder takes it.
      ReplacementRepository replacementRepository = dependencies.getUserInteractor();
      Preconditions.checkNotNullFromComponent(replacementRepository);
      return replacementRepository;
    }
  }
}
