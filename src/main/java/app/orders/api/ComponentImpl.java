/*
 * Implements StacksHolderComponent over an AppComponent. The constructor wraps seven AppComponent
 * accessors in nested Provider classes and hands them to a StacksHolderViewModelFactory. It
 * registers the resulting holder under StacksHolderViewModel in a one-entry provider map, and
 * wraps the InjectingViewModelFactory made from that map in DoubleCheck. inject then fills a
 * StacksHolderFragment with that factory and with seven feature objects read straight from
 * AppComponent. Each component instance keeps its own cached factory, so fragments injected by one
 * instance share it.
 */
package app.orders.api;

import app.address.analytics.AddressAnalyticsListener;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import appcomponent.AppComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import factories.MapFactory;
import app.factory3.CardFactory;
import app.orders.navigation.OrdersNavigator;
import selection.AddressSource;
import promo.PromoFeatureApi;
import picker.Selector;
import app.host.MainScreenHost;
import javax.inject.Provider;
import repository2.AddressRepository;
import repository2.BriveViaRepository;
import repository2.ProfileRepository;
import resources.ResourceProvider;
import app.sync.StacksHolderViewModel;
import app.sync.SyncViewModelBinder;
import app.viewmodel.InjectingViewModelFactory;
import viewmodels.StacksHolderViewModelFactory;
import ui.widget.StacksHolderFragment;

final class ComponentImpl implements StacksHolderComponent {
  /**
   * Supplies the ProfileRepository to the stacks-holder view-model factory. This and the six
   * provider fields below are assigned once, in the constructor, before componentHolder is built
   * from them.
   */
  private Provider<ProfileRepository> profileRepositoryProvider;

  private Provider<BriveViaRepository> briveViaRepositoryProvider;

  private Provider<MapScreenEvents> mapScreenEventsProvider;

  private Provider<AddressAnalyticsListener> addressAnalyticsListenerProvider;

  private Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider;

  private Provider<AddressRepository> addressRepositoryProvider;

  private Provider<ResourceProvider> resourceProviderProvider;

  /**
   * Holder that SyncViewModelBinder makes from the view-model factory; it is the only value in the
   * provider map.
   */
  private Factory componentHolder;

  /**
   * DoubleCheck makes the first get build the InjectingViewModelFactory and every later get return
   * that same instance.
   */
  private Provider<InjectingViewModelFactory> injectingViewModelFactoryProvider;

  /**
   * Kept beside the providers because inject reads feature objects from it directly, at injection
   * time.
   */
  private final AppComponent dependencies;

  ComponentImpl(AppComponent appComponent) {
    this.dependencies = appComponent;

    // Each provider only stores the AppComponent here; its accessor runs inside get, once per
    // call, with no caching in the provider.
    this.profileRepositoryProvider = new OrderRepositoryProvider(appComponent);
    this.briveViaRepositoryProvider = new OrderGatewayProvider(appComponent);
    this.mapScreenEventsProvider = new OrderSessionProvider(appComponent);
    this.addressAnalyticsListenerProvider = new OrderSettingsProvider(appComponent);
    this.analyticsErrorReporterProvider = new OrderStoreProvider(appComponent);
    this.addressRepositoryProvider = new OrderAccessorProvider(appComponent);
    this.resourceProviderProvider = new OrderStatusProvider(appComponent);
    // The seven providers go in by position and must all be assigned above, or nulls would be
    // passed.
    this.componentHolder = SyncViewModelBinder.create(new StacksHolderViewModelFactory(profileRepositoryProvider, briveViaRepositoryProvider, mapScreenEventsProvider, addressAnalyticsListenerProvider, analyticsErrorReporterProvider, addressRepositoryProvider, resourceProviderProvider));
    // The 1 is the expected size, matching the single entry put on the next line.
    MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(1);
    mapBuilder.put(StacksHolderViewModel.class, componentHolder);
    this.injectingViewModelFactoryProvider = DoubleCheck.provider(MapFactory.create(mapBuilder.build()));
  }

  /**
   * Sets the fragment's eight fields in order, checking each feature object for null. A null
   * throws NullPointerException partway: for example, a null promo API leaves
   * abstractViewModelFactory and catalogFeatureApi set and the other six fields untouched.
   */
  @Override
  public final void inject(StacksHolderFragment fragment) {
    fragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    CardFactory catalogFeatureApi = dependencies.getCatalogFeatureApi();
    Preconditions.checkNotNullFromComponent(catalogFeatureApi);
    fragment.catalogFeatureApi = catalogFeatureApi;
    PromoFeatureApi promoFeatureApi = dependencies.getPromoFeatureApi();
    Preconditions.checkNotNullFromComponent(promoFeatureApi);
    fragment.promoFeatureApi = promoFeatureApi;
    OrdersNavigator ordersFeatureApi = dependencies.getOrdersFeatureApi();
    Preconditions.checkNotNullFromComponent(ordersFeatureApi);
    fragment.ordersFeatureApi = ordersFeatureApi;
    MainScreenHost profileFeatureApi = dependencies.getProfileFeatureApi();
    Preconditions.checkNotNullFromComponent(profileFeatureApi);
    fragment.profileFeatureApi = profileFeatureApi;
    AddressSource cartFeatureApi = dependencies.getCartFeatureApi();
    Preconditions.checkNotNullFromComponent(cartFeatureApi);
    fragment.cartFeatureApi = cartFeatureApi;
    fragment.getClass();
    // featureApi comes from getMapScreenEvents, the same accessor mapScreenEventsProvider reads
    // for the view model.
    MapScreenEvents featureApi = dependencies.getMapScreenEvents();
    Preconditions.checkNotNullFromComponent(featureApi);
    fragment.featureApi = featureApi;
    // featuresManager is the Selector returned by getReporter.
    Selector featuresManager = dependencies.getReporter();
    Preconditions.checkNotNullFromComponent(featuresManager);
    fragment.featuresManager = featuresManager;
  }

  /**
   * This and the six provider classes below share one shape: get calls a single AppComponent
   * accessor and throws NullPointerException if it returns null.
   */
  private static final class OrderRepositoryProvider implements Provider<ProfileRepository> {
    private final AppComponent dependencies;

    OrderRepositoryProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final ProfileRepository get() {
      ProfileRepository profileRepository = dependencies.getProfileRepository();
      Preconditions.checkNotNullFromComponent(profileRepository);
      return profileRepository;
    }
  }

  private static final class OrderGatewayProvider implements Provider<BriveViaRepository> {
    private final AppComponent dependencies;

    OrderGatewayProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final BriveViaRepository get() {
      // The BriveViaRepository is read from getCatalogInteractor.
      BriveViaRepository briveViaRepository = dependencies.getCatalogInteractor();
      Preconditions.checkNotNullFromComponent(briveViaRepository);
      return briveViaRepository;
    }
  }

  private static final class OrderSessionProvider implements Provider<MapScreenEvents> {
    private final AppComponent dependencies;

    OrderSessionProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final MapScreenEvents get() {
      // MapScreenEvents is read again on every get, so this provider holds no instance of its own.
      MapScreenEvents mapScreenEvents = dependencies.getMapScreenEvents();
      Preconditions.checkNotNullFromComponent(mapScreenEvents);
      return mapScreenEvents;
    }
  }

  private static final class OrderSettingsProvider implements Provider<AddressAnalyticsListener> {
    private final AppComponent dependencies;

    OrderSettingsProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final AddressAnalyticsListener get() {
      AddressAnalyticsListener addressAnalyticsListener = dependencies.getAddressAnalyticsListener();
      Preconditions.checkNotNullFromComponent(addressAnalyticsListener);
      return addressAnalyticsListener;
    }
  }

  private static final class OrderStoreProvider implements Provider<AnalyticsErrorReporter> {
    private final AppComponent dependencies;

    OrderStoreProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final AnalyticsErrorReporter get() {
      AnalyticsErrorReporter analyticsErrorReporter = dependencies.getAnalyticsErrorReporter();
      Preconditions.checkNotNullFromComponent(analyticsErrorReporter);
      return analyticsErrorReporter;
    }
  }

  private static final class OrderAccessorProvider implements Provider<AddressRepository> {
    private final AppComponent dependencies;

    OrderAccessorProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final AddressRepository get() {
      // The AddressRepository is read from getSessionInteractor, the accessor UiComponentImpl also
      // uses for this type.
      AddressRepository addressRepository = dependencies.getSessionInteractor();
      Preconditions.checkNotNullFromComponent(addressRepository);
      return addressRepository;
    }
  }

  private static final class OrderStatusProvider implements Provider<ResourceProvider> {
    private final AppComponent dependencies;

    OrderStatusProvider(AppComponent appComponent) {
      this.dependencies = appComponent;
    }

    @Override
    public final ResourceProvider get() {
      // ResourceProvider is read from AppComponent on each get and never stored here.
      ResourceProvider resourceProvider = dependencies.getResourceProvider();
      Preconditions.checkNotNullFromComponent(resourceProvider);
      return resourceProvider;
    }
  }
}
