/*
 * Adapts an AppComponent into an AddressComponent that injects three fragments. The constructor
 * runs initialize once, which wraps each needed AppComponent getter in a null-checking Provider,
 * feeds those providers into three view-model factories, and registers the factories in a map
 * keyed by view-model class. That map becomes one memoized InjectingViewModelFactory, which each
 * bind method assigns to its fragment; bindRouter also copies three feature APIs straight from the
 * component. AppComponent getters run only when a provider's get is called, not during
 * construction.
 */
package app.di8;

import analytics.api.AddressAnalytics;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import app.cart.promocode.PromoCodeDialogFragment;
import app.cart.promocode.PromoCodeViewModel;
import app.cart.promocode.PromoCodeViewModelFactory;
import app.cart.ui.CartFragment;
import store.StoreSource;
import app.viewmodel.InjectingViewModelFactory;
import app.webbridge.WebBridgeCallbacks;
import appcomponent.AppComponent;
import cart.missing.MissingProductsDialogFragment;
import cart.missing.MissingProductsViewModel;
import cart.missing.ViewModelFactory;
import cart.viewmodel.CartViewModel;
import cart.viewmodel.ViewModelCreator;
import cart.viewmodel.ViewModelProviderFactory;
import dagger.internal.Preconditions;
import app.orders.navigation.OrdersNavigator;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import factories.MapFactory;
import webview.WebNavigator;
import javax.inject.Provider;
import address.selector.contract.AddressSelectorComponent;
import picker.Selector;
import app.preferences.PreferenceManager;
import resources.ResourceProvider;
import repository2.AddressRepository;
import repository2.CartRepository;
import repository2.CartTracker;
import repository2.DeliveryRepository;
import repository2.FeatureToggleRepository;
import repository2.BriveViaRepository;
import repository2.ProfileRepository;
import repository2.PromoRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;

/**
 * Wires view-model factories from the app graph (AppComponent); every dependency is fetched lazily
 * through the providers below.
 */
final class AppComponentImpl implements AddressComponent {
  /**
   * Kept for bindRouter, which reads the feature APIs on each call; every nested provider holds
   * its own reference to the same component.
   */
  private final AppComponent component;

  /**
   * The eighteen provider fields are not final because initialize, not the constructor body,
   * assigns them; each yields the type in its generic parameter, whatever the field name suggests.
   */
  private Provider<CartRepository> configProvider;

  private Provider<ProfileRepository> settingsProvider;

  private Provider<AddressRepository> navProvider;

  private Provider<BriveViaRepository> sessionProvider;

  private Provider<ShopServiceRepository> storageProvider;

  /**
   * Shared by the cart view-model creator and the promo-code factory, so both reach the same
   * component getter.
   */
  private Provider<PromoRepository> cacheProvider;

  private Provider<DeliveryRepository> networkProvider;

  private Provider<ShopRepository> authProvider;

  private Provider<MapScreenEvents> logProvider;

  /**
   * Also shared between the cart creator and the promo-code factory.
   */
  private Provider<WebBridgeCallbacks> analyticsProvider;

  private Provider<StoreListAnalytics> prefsProvider;

  private Provider<AddressAnalytics> clockProvider;

  private Provider<Selector> dbProvider;

  private Provider<FeatureToggleRepository> dispatcherProvider;

  private Provider<CartTracker> connectivityProvider;

  private Provider<ResourceProvider> themeProvider;

  private Provider<AnalyticsErrorReporter> featureProvider;

  private Provider<PreferenceManager> sharedPrefsProvider;

  /**
   * Read only inside initialize, where this and the two factories below become the values of the
   * view-model map.
   */
  private Factory cartFactory;

  private Factory missingProductsFactory;

  private Factory promoCodeFactory;

  /**
   * Memoized by DoubleCheck, so every bind method hands out the same InjectingViewModelFactory
   * instance.
   */
  private Provider<InjectingViewModelFactory> multibindingsProvider;

  /**
   * Stores the component before initialize runs; initialize receives it as an argument, and
   * bindRouter later reads the stored field.
   */
  AppComponentImpl(AppComponent component) {

    this.component = component;
    initialize(component);

  }

  /**
   * Order matters: the providers must be assigned before the factories are built, because the
   * factory calls read the provider fields at that moment; built earlier, they would capture
   * nulls.
   */
  private void initialize(final AppComponent component) {
    // Constructing these providers calls nothing on the component, so a missing dependency
    // surfaces only when a view model needing it is created.
    this.configProvider = new CartRepositoryProvider(component);
    this.settingsProvider = new ProfileRepositoryProvider(component);
    this.navProvider = new AddressRepositoryProvider(component);
    this.sessionProvider = new BriveViaRepositoryProvider(component);
    this.storageProvider = new ShopServiceRepositoryProvider(component);
    this.cacheProvider = new PromoRepositoryProvider(component);
    this.networkProvider = new DeliveryRepositoryProvider(component);
    this.authProvider = new ShopRepositoryProvider(component);
    this.logProvider = new MapScreenEventsProvider(component);
    this.analyticsProvider = new WebBridgeCallbacksProvider(component);
    this.prefsProvider = new StoreListAnalyticsProvider(component);
    this.clockProvider = new AddressAnalyticsProvider(component);
    this.dbProvider = new SelectorProvider(component);
    this.dispatcherProvider = new FeatureToggleRepositoryProvider(component);
    this.connectivityProvider = new CartTrackerProvider(component);
    this.themeProvider = new ResourceProviderProvider(component);
    this.featureProvider = new AnalyticsErrorReporterProvider(component);
    this.sharedPrefsProvider = new PreferenceManagerProvider(component);

    // The eighteen providers are passed positionally, so their order has to match
    // ViewModelCreator's constructor parameters one for one.
    this.cartFactory = ViewModelProviderFactory.createFactory(new ViewModelCreator(configProvider, settingsProvider, navProvider, sessionProvider, storageProvider, cacheProvider, networkProvider, authProvider, logProvider, analyticsProvider, prefsProvider, clockProvider, dbProvider, dispatcherProvider, connectivityProvider, themeProvider, featureProvider, sharedPrefsProvider));

    // This factory takes a freshly constructed StoreSource rather than anything from the
    // component, so it has no graph dependencies here.
    this.missingProductsFactory = ViewModelFactory.create(new StoreSource());
    // Reuses cacheProvider and analyticsProvider, the PromoRepository and WebBridgeCallbacks
    // sources.
    this.promoCodeFactory = PromoCodeViewModelFactory.create(cacheProvider, analyticsProvider);
    // Sized for exactly the three entries put below, each keyed by the view-model class its
    // factory builds.
    MapProviderFactory.Builder builder = MapProviderFactory.builder(3);
    builder.put(CartViewModel.class, cartFactory);
    builder.put(MissingProductsViewModel.class, missingProductsFactory);
    builder.put(PromoCodeViewModel.class, promoCodeFactory);
    // DoubleCheck makes the first get create the InjectingViewModelFactory and every later get
    // return that same instance, across threads as well.
    this.multibindingsProvider = DoubleCheck.provider(MapFactory.create(builder.build()));

  }

  /**
   * Whichever bind method runs first triggers creation of the shared factory; later calls reuse
   * it.
   */
  @Override
  public void bindViewModel(PromoCodeDialogFragment fragment) {
    fragment.abstractViewModelFactory = multibindingsProvider.get();
  }

  /**
   * Sets the view-model factory first, then three feature APIs read fresh from the component on
   * every call; a null API throws NullPointerException after the fields before it were already
   * assigned.
   */
  @Override
  public void bindRouter(CartFragment fragment) {
    fragment.viewModelFactory = multibindingsProvider.get();
    OrdersNavigator ordersFeatureApi = component.getOrdersFeatureApi();
    // A null orders feature API from the core component fails here before the fragment is touched further.
    Preconditions.checkNotNull(ordersFeatureApi);
    fragment.ordersFeatureApi = ordersFeatureApi;
    // Same null check as the orders API above, applied to the web navigator.
    WebNavigator evneTroFeatureApi = component.getEvneTroFeatureApi();
    Preconditions.checkNotNull(evneTroFeatureApi);
    fragment.evneTroFeatureApi = evneTroFeatureApi;
    // The address selector is checked last, so it is assigned only when both earlier APIs were
    // non-null.
    AddressSelectorComponent addressSelectorFeatureApi = component.getAddressSelectorFeatureApi();
    Preconditions.checkNotNull(addressSelectorFeatureApi);
    fragment.addressSelectorFeatureApi = addressSelectorFeatureApi;
  }

  /**
   * Shares the memoized factory with the other two bind methods, so all three fragments receive
   * one instance.
   */
  @Override
  public void bindAnalytics(MissingProductsDialogFragment fragment) {
    fragment.abstractViewModelFactory = multibindingsProvider.get();
  }

  /**
   * Every nested provider follows this shape: no caching, one component call per get, and
   * Preconditions.checkNotNull throwing NullPointerException when the component returns null, so a
   * null never reaches a view model.
   */
  private static final class CartRepositoryProvider implements Provider<CartRepository> {
    private final AppComponent component;

    CartRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    /**
     * Reads the component anew on each call, so whether the repository is shared depends entirely
     * on AppComponent.
     */
    @Override
    public CartRepository get() {
      CartRepository repository = component.getCartRepository();
      Preconditions.checkNotNull(repository);
      return repository;
    }
  }

  private static final class ProfileRepositoryProvider implements Provider<ProfileRepository> {
    private final AppComponent component;

    ProfileRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ProfileRepository get() {
      ProfileRepository repository = component.getProfileRepository();
      Preconditions.checkNotNull(repository);
      return repository;
    }
  }

  /**
   * Supplies AddressRepository through the component's getSessionInteractor getter, not an
   * address-named one; the return value is treated as an AddressRepository.
   */
  private static final class AddressRepositoryProvider implements Provider<AddressRepository> {
    private final AppComponent component;

    AddressRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AddressRepository get() {
      AddressRepository repository = component.getSessionInteractor();
      Preconditions.checkNotNull(repository);
      return repository;
    }
  }

  /**
   * Backed by getCatalogInteractor; its result is used as the BriveViaRepository that the cart
   * creator receives.
   */
  private static final class BriveViaRepositoryProvider implements Provider<BriveViaRepository> {
    private final AppComponent component;

    BriveViaRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public BriveViaRepository get() {
      BriveViaRepository repository = component.getCatalogInteractor();
      Preconditions.checkNotNull(repository);
      return repository;
    }
  }

  /**
   * Backed by getPromoInteractor, yielding the ShopServiceRepository held in storageProvider.
   */
  private static final class ShopServiceRepositoryProvider implements Provider<ShopServiceRepository> {
    private final AppComponent component;

    ShopServiceRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ShopServiceRepository get() {
      ShopServiceRepository repository = component.getPromoInteractor();
      Preconditions.checkNotNull(repository);
      return repository;
    }
  }

  private static final class PromoRepositoryProvider implements Provider<PromoRepository> {
    private final AppComponent component;

    PromoRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public PromoRepository get() {
      PromoRepository repository = component.getPromoRepository();
      Preconditions.checkNotNull(repository);
      return repository;
    }
  }

  private static final class DeliveryRepositoryProvider implements Provider<DeliveryRepository> {
    private final AppComponent component;

    DeliveryRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DeliveryRepository get() {
      DeliveryRepository repository = component.getDeliveryRepository();
      Preconditions.checkNotNull(repository);
      return repository;
    }
  }

  /**
   * Backed by getFilterInteractor; its result feeds authProvider as a ShopRepository.
   */
  private static final class ShopRepositoryProvider implements Provider<ShopRepository> {
    private final AppComponent component;

    ShopRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ShopRepository get() {
      ShopRepository repository = component.getFilterInteractor();
      Preconditions.checkNotNull(repository);
      return repository;
    }
  }

  /**
   * The component's MapScreenEvents feeds logProvider, one of the cart creator's inputs.
   */
  private static final class MapScreenEventsProvider implements Provider<MapScreenEvents> {
    private final AppComponent component;

    MapScreenEventsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public MapScreenEvents get() {
      MapScreenEvents events = component.getMapScreenEvents();
      Preconditions.checkNotNull(events);
      return events;
    }
  }

  private static final class WebBridgeCallbacksProvider implements Provider<WebBridgeCallbacks> {
    private final AppComponent component;

    WebBridgeCallbacksProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public WebBridgeCallbacks get() {
      WebBridgeCallbacks callbacks = component.getWebBridgeCallbacks();
      Preconditions.checkNotNull(callbacks);
      return callbacks;
    }
  }

  private static final class StoreListAnalyticsProvider implements Provider<StoreListAnalytics> {
    private final AppComponent component;

    StoreListAnalyticsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public StoreListAnalytics get() {
      StoreListAnalytics analytics = component.getStoreListAnalytics();
      Preconditions.checkNotNull(analytics);
      return analytics;
    }
  }

  private static final class AddressAnalyticsProvider implements Provider<AddressAnalytics> {
    private final AppComponent component;

    AddressAnalyticsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AddressAnalytics get() {
      AddressAnalytics analytics = component.getAddressAnalytics();
      Preconditions.checkNotNull(analytics);
      return analytics;
    }
  }

  /**
   * Backed by getReporter; the Selector it returns is what dbProvider hands to the cart creator.
   */
  private static final class SelectorProvider implements Provider<Selector> {
    private final AppComponent component;

    SelectorProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Selector get() {
      Selector selector = component.getReporter();
      Preconditions.checkNotNull(selector);
      return selector;
    }
  }

  /**
   * Backed by getAddressInteractor, used as the FeatureToggleRepository in dispatcherProvider.
   */
  private static final class FeatureToggleRepositoryProvider implements Provider<FeatureToggleRepository> {
    private final AppComponent component;

    FeatureToggleRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public FeatureToggleRepository get() {
      FeatureToggleRepository repository = component.getAddressInteractor();
      Preconditions.checkNotNull(repository);
      return repository;
    }
  }

  private static final class CartTrackerProvider implements Provider<CartTracker> {
    private final AppComponent component;

    CartTrackerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CartTracker get() {
      CartTracker tracker = component.getCartTracker();
      Preconditions.checkNotNull(tracker);
      return tracker;
    }
  }

  /**
   * Named for the ResourceProvider type it supplies, not as a provider of providers.
   */
  private static final class ResourceProviderProvider implements Provider<ResourceProvider> {
    private final AppComponent component;

    ResourceProviderProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ResourceProvider get() {
      ResourceProvider resourceProvider = component.getResourceProvider();
      Preconditions.checkNotNull(resourceProvider);
      return resourceProvider;
    }
  }

  /**
   * The component's error reporter reaches view models only through featureProvider and the cart
   * creator.
   */
  private static final class AnalyticsErrorReporterProvider implements Provider<AnalyticsErrorReporter> {
    private final AppComponent component;

    AnalyticsErrorReporterProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsErrorReporter get() {
      AnalyticsErrorReporter reporter = component.getAnalyticsErrorReporter();
      Preconditions.checkNotNull(reporter);
      return reporter;
    }
  }

  /**
   * The last of the eighteen; like most of the rest, it is read only through the cart creator.
   */
  private static final class PreferenceManagerProvider implements Provider<PreferenceManager> {
    private final AppComponent component;

    PreferenceManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public PreferenceManager get() {
      PreferenceManager preferenceManager = component.getPreferenceManager();
      Preconditions.checkNotNull(preferenceManager);
      return preferenceManager;
    }
  }
}
