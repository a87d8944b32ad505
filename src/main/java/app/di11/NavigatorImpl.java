/*
 * Wires the address, map and pickup screens to objects held by an AppComponent. The constructor
 * wraps each needed component getter in a Provider and combines those providers into
 * per-view-model factories. It registers thirteen of them in a map keyed by view model class, and
 * from that map builds one memoized InjectingViewModelFactory. Most inject methods hand that
 * shared factory to a fragment field; a few also copy component objects straight into the
 * fragment. The component getters run inside the Provider get() methods each time they are called,
 * and a null result is rejected there.
 */
package app.di11;

import address.edit.viewmodel.AddressEditViewModel;
import address.edit.viewmodel.ViewModelFactory;
import address.pickup.city.AddressPickupViewModelFactory;
import address.pickup.city.AddressPickupViewModel;
import addressdelivery.AddressMapDeliveryFragment;
import address.selector.AddressSelectorFragment2;
import address.selector.PickupAddressFragment;
import address.selector.fragment.AddressSelectorFragment;
import address.selector.fragment.AddressSelectorManagerFragment;
// import address.selector.viewmodel.AddressSelectorManagerFactory;
import address.selector.viewmodel.AddressSelectorManagerFactory2;
import address.selector.viewmodel.AddressSelectorManagerRedesignedViewModel;
import address.selector.viewmodel.AddressSelectorManagerViewModel2;
// import address.selector.viewmodel.ServiceSource;
import addressmap.AddressMapViewModel;
import addressmap.ScreenFactory;
import addressmap.ScreenFactoryProvider;
import addressselector.AddressMapFragment;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.events.AnalyticsTracker;
// import androidx.core.view.h1_2;
import app.address.viewmodel.AddressListFactory;
import app.address.viewmodel.AddressListPickupFactory;
import app.address.viewmodel.AddressListPickupViewModel;
import app.address.viewmodel.AddressListViewModel;
// import app.address.viewmodel.AddressRedesignedListDependencies;
// import app.address.viewmodel.AddressRedesignedListFactory;
import app.address.viewmodel.AddressRedesignedListViewModel;
import app.addressselect.AddressSelectCityViewModel;
import app.addressselect.AddressSelectCityViewModelFactory;
import app.addressselector.AddressEditFragment;
import app.addressselector.viewmodel.AddressSelectorViewModel;
import app.addresstype.AddressTypeSelectorFragment;
import app.viewmodel.AssistedFactory;
import dagger.internal.InstanceFactory;
import app.analytics.events.DeliveryAddressEvents;
import app.promo.analytics.PromoAnalyticsEvents;
import app.replacements.analytics.ReplacementsAnalytics;
import app.viewmodel.InjectingViewModelFactory;
import dagger.internal.Preconditions;
import cityselector.CitySelectorFragment;
import com.google.gson.Gson;
// import component.ComponentRef;
import appcomponent.AppComponent;
import dagger.internal.MapProviderFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
// import app.address.analytics.InstanceProvider;
// import factories.ServiceFactory2;
// import factories.ServiceFactoryHolder;
import factories.OutOfDeliveryViewModel;
import factories.OutOfDeliveryViewModelFactory;
// import filter.ui.FilterFragment;
import javax.inject.Provider;
import factories.MapFactory;
import selridex.SelriDexFragment;
import picker.Selector;
import pickup.PickupStateFactory;
import pickup.PickupStateFragment;
import pickup.PickupStateViewModel;
import pickup2.PickupSelectFragment;
import app.pickup2.AddressSelectPickupViewModel;
import app.pickup2.AddressSelectPickupViewModelFactory;
import pickupstate.PickupStateViewModelFactory;
// import calderia.SolneRelFactory;
import provider.MapEventEmitter;
import provider.SingletonProvider;
import repository.PickupAddressRepository;
import repository2.AddressRepository;
import repository2.CartRepository;
import repository2.FeatureToggleRepository;
import repository2.GeoRepository;
import repository2.LocationRepository;
import repository2.PickupRepository;
import repository2.ProfileRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;
import ru.sysavik.client.network.NetworkManager;
import stories2.StoriesApi;

final class NavigatorImpl implements Navigator {
  /**
   * Kept for the inject methods that read objects straight from the component instead of going
   * through the view model factory.
   */
  private final AppComponent appComponent;
  private Provider<LocationRepository> locationRepositoryProvider;
  private Provider<GeoRepository> geoRepositoryProvider;
  private Provider<ShopRepository> shopRepositoryProvider;
  private Provider<AddressRepository> addressRepositoryProvider;
  private Provider<ShopServiceRepository> shopServiceRepositoryProvider;
  private Provider<NetworkManager> networkManagerProvider;
  private Provider<MapScreenEvents> mapScreenEventsProvider;
  private Provider<PromoAnalyticsEvents> promoAnalyticsEventsProvider;
  /**
   * Memoized in the constructor, so the address map, address pickup and pickup-select factories
   * that receive it get the same MapEventEmitter on every get(), for the life of this
   * NavigatorImpl.
   */
  private Provider<MapEventEmitter> valueHolderProvider;
  private Provider<AnalyticsTracker> analyticsTrackerProvider;
  private Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider;
  private Provider<FeatureToggleRepository> featureToggleRepositoryProvider;
  /**
   * Each raw Factory field becomes one entry of the view model map built at the end of the
   * constructor; its concrete type comes from the static create method that fills it.
   */
  private Factory addressMapHolder;
  private Provider<PickupRepository> pickupRepositoryProvider;
  private Provider<PickupAddressRepository> pickupAddressRepositoryProvider;
  private Factory addressPickupHolder;
  private Factory addressSelectCityHolder;
  private Factory pickupSelectHolder;
  private Provider<DeliveryAddressEvents> deliveryAddressEventsProvider;
  private Provider<Gson> gsonProvider;
  private Factory addressSelectorHolder;
  private Provider<ProfileRepository> profileRepositoryProvider;
  private Provider<CartRepository> cartRepositoryProvider;
  private Provider<ReplacementsAnalytics> replacementsAnalyticsProvider;
  private Factory addressListHolder;
  private Factory addressRedesignedListHolder;
  private Factory addressListPickupHolder;
  private Provider<Selector> selectorProvider;
  private Factory addressEditHolder;
  private Factory addressSelectorManager2Holder;
  private Factory addressSelectorManagerHolder;
  private Factory serviceFactoryHolder;
  private Factory pickupStateHolder;
  /**
   * The only field the fragment inject methods read for the view model factory; memoized, so every
   * fragment injected by this instance receives the same factory object.
   */
  private Provider<InjectingViewModelFactory> injectingViewModelFactoryProvider;

  /**
   * Order matters here: each provider field is assigned before the line that passes it on, because
   * a field read earlier would still be null and that null would be captured by the factory built
   * from it.
   */
  NavigatorImpl(AppComponent appComponent) {
    this.appComponent = appComponent;
    // These wrappers only keep the component; each calls its getter on every get() and caches
    // nothing.
    locationRepositoryProvider = new LocationRepositoryProvider(appComponent);
    geoRepositoryProvider = new GeoRepositoryProvider(appComponent);
    shopRepositoryProvider = new ShopRepositoryProvider(appComponent);
    addressRepositoryProvider = new AddressRepositoryProvider(appComponent);
    shopServiceRepositoryProvider = new ShopServiceRepositoryProvider(appComponent);
    networkManagerProvider = new NetworkManagerProvider(appComponent);
    mapScreenEventsProvider = new MapScreenEventsProvider(appComponent);
    promoAnalyticsEventsProvider = new PromoAnalyticsEventsProvider(appComponent);
    // DoubleCheck keeps the first object the singleton provider yields and returns it on every
    // later get(), unlike the uncached component wrappers above.
    valueHolderProvider = DoubleCheck.provider(SingletonProvider.getInstance());
    analyticsTrackerProvider = new AnalyticsTrackerProvider(appComponent);
    analyticsErrorReporterProvider = new AnalyticsErrorReporterProvider(appComponent);
    featureToggleRepositoryProvider = new FeatureToggleRepositoryProvider(appComponent);
    // The twelve providers are passed by position, so their order must follow the ScreenFactory
    // constructor; the result becomes the AddressMapViewModel entry.
    addressMapHolder = ScreenFactoryProvider.create(new ScreenFactory(locationRepositoryProvider, geoRepositoryProvider, shopRepositoryProvider, addressRepositoryProvider, shopServiceRepositoryProvider, networkManagerProvider, mapScreenEventsProvider, promoAnalyticsEventsProvider, valueHolderProvider, analyticsTrackerProvider, analyticsErrorReporterProvider, featureToggleRepositoryProvider));
    pickupRepositoryProvider = new PickupRepositoryProvider(appComponent);
    pickupAddressRepositoryProvider = new PickupAddressRepositoryProvider(appComponent);
    // This ScreenFactory is the one in address.pickup.city, named in full because the simple name
    // is already imported for the addressmap class used just above.
    addressPickupHolder = AddressPickupViewModelFactory.createProvider(new address.pickup.city.ScreenFactory(pickupRepositoryProvider, valueHolderProvider, pickupAddressRepositoryProvider, analyticsTrackerProvider));
    // The city view model takes the pickup-address repository and the tracker (as
    // app.addressselect.ViewModelFactory builds it).
    addressSelectCityHolder = AddressSelectCityViewModelFactory.create(pickupAddressRepositoryProvider, analyticsTrackerProvider);
    // The pickup-select view model takes its providers in the order of its constructor.
    pickupSelectHolder = AddressSelectPickupViewModelFactory.create(pickupRepositoryProvider, valueHolderProvider, shopRepositoryProvider, shopServiceRepositoryProvider, analyticsTrackerProvider);
    deliveryAddressEventsProvider = new DeliveryAddressEventsProvider(appComponent);
    gsonProvider = new GsonProvider(appComponent);
    // Named in full because the simple name ViewModelFactory is imported from
    // address.edit.viewmodel and is used for the address edit entry below.
    addressSelectorHolder = app.addressselector.viewmodel.ViewModelFactory.create(geoRepositoryProvider, mapScreenEventsProvider, deliveryAddressEventsProvider, analyticsErrorReporterProvider, gsonProvider);
    profileRepositoryProvider = new ProfileRepositoryProvider(appComponent);
    cartRepositoryProvider = new CartRepositoryProvider(appComponent);
    replacementsAnalyticsProvider = new ReplacementsAnalyticsProvider(appComponent);
    // The plain address list takes seven providers, and the redesigned list on the next line takes
    // the same seven plus a handle.
    addressListHolder = AddressListFactory.create(addressRepositoryProvider, shopRepositoryProvider, shopServiceRepositoryProvider, profileRepositoryProvider, cartRepositoryProvider, mapScreenEventsProvider, replacementsAnalyticsProvider);
    // InstanceFactory hands back this one lambda object, so the map entry yields an assisted
    // factory rather than a view model. Each call with a handle reads all seven providers at that
    // moment and passes the handle as the first constructor argument. The cast gives the lambda
    // its target type.
    addressRedesignedListHolder = InstanceFactory.create((AssistedFactory<AddressRedesignedListViewModel>) handle -> new AddressRedesignedListViewModel(handle, mapScreenEventsProvider.get(), replacementsAnalyticsProvider.get(), addressRepositoryProvider.get(), cartRepositoryProvider.get(), shopRepositoryProvider.get(), profileRepositoryProvider.get(), shopServiceRepositoryProvider.get()));
    // The pickup address list needs only the address and cart repositories.
    addressListPickupHolder = AddressListPickupFactory.create(addressRepositoryProvider, cartRepositoryProvider);
    // Backed by the component's getReporter getter, see SelectorProvider; the address edit entry
    // is its only user.
    selectorProvider = new SelectorProvider(appComponent);
    // Uses the imported address.edit.viewmodel factory, not the one at the selector entry above;
    // it becomes the AddressEditViewModel entry.
    addressEditHolder = ViewModelFactory.createWrapper(geoRepositoryProvider, addressRepositoryProvider, mapScreenEventsProvider, selectorProvider, analyticsErrorReporterProvider);
    // Becomes the AddressSelectorManagerViewModel2 entry, which is separate from the redesigned
    // manager entry that follows.
    addressSelectorManager2Holder = AddressSelectorManagerFactory2.create(addressRepositoryProvider, shopRepositoryProvider, shopServiceRepositoryProvider, profileRepositoryProvider, mapScreenEventsProvider, featureToggleRepositoryProvider);
    // Uses the same assisted pattern as the redesigned list, with five providers and no cart or
    // feature toggle repository; each handle passed in goes first into a new view model.
    addressSelectorManagerHolder = InstanceFactory.create((AssistedFactory<AddressSelectorManagerRedesignedViewModel>) handle -> new AddressSelectorManagerRedesignedViewModel(handle, addressRepositoryProvider.get(), shopRepositoryProvider.get(), shopServiceRepositoryProvider.get(), profileRepositoryProvider.get(), mapScreenEventsProvider.get()));
    // The out-of-delivery view model takes the profile and address repositories (as
    // factories.ServiceFactory2.createRouter, still pending, builds it).
    serviceFactoryHolder = OutOfDeliveryViewModelFactory.create(profileRepositoryProvider, addressRepositoryProvider);
    // The only entry built without any provider from the component.
    pickupStateHolder = PickupStateFactory.create(new PickupStateViewModelFactory());
    // The expected size 13 matches the thirteen put calls that follow; each class key maps to the
    // factory that builds or supplies that view model.
    MapProviderFactory.Builder componentBuilder = MapProviderFactory.builder(13);
    componentBuilder.put(AddressMapViewModel.class, addressMapHolder);
    componentBuilder.put(AddressPickupViewModel.class, addressPickupHolder);
    componentBuilder.put(AddressSelectCityViewModel.class, addressSelectCityHolder);
    componentBuilder.put(AddressSelectPickupViewModel.class, pickupSelectHolder);
    componentBuilder.put(AddressSelectorViewModel.class, addressSelectorHolder);
    componentBuilder.put(AddressListViewModel.class, addressListHolder);
    componentBuilder.put(AddressRedesignedListViewModel.class, addressRedesignedListHolder);
    componentBuilder.put(AddressListPickupViewModel.class, addressListPickupHolder);
    componentBuilder.put(AddressEditViewModel.class, addressEditHolder);
    componentBuilder.put(AddressSelectorManagerViewModel2.class, addressSelectorManager2Holder);
    componentBuilder.put(AddressSelectorManagerRedesignedViewModel.class, addressSelectorManagerHolder);
    componentBuilder.put(OutOfDeliveryViewModel.class, serviceFactoryHolder);
    componentBuilder.put(PickupStateViewModel.class, pickupStateHolder);
    // Everything built above is reachable only through this one memoized provider, which is
    // created here and reused by all inject calls.
    injectingViewModelFactoryProvider = DoubleCheck.provider(MapFactory.create(componentBuilder.build()));
  }

  /**
   * Like most inject methods here, it only sets the fragment's factory field. The first call
   * through the memoized provider creates the shared factory, and later calls reuse it.
   */
  @Override
  public final void inject(AddressEditFragment addressEditFragment) {
    addressEditFragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  /*
  @Override
  public final void inject(FilterFragment filterFragment) {
    filterFragment.viewModelFactory = injectingViewModelFactoryProvider.get();
  }
  */

  @Override
  public final void inject(AddressMapFragment addressMapFragment) {
    addressMapFragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(PickupAddressFragment pickupAddressFragment) {
    pickupAddressFragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(AddressSelectorFragment addressSelectorFragment) {
    // The factory is assigned before the component check, so if getSelectServiceFeatureApi returns
    // null the fragment keeps the factory, selectServiceFeatureApi stays unset, and the check
    // throws.
    addressSelectorFragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    // That component getter returns a StoriesApi, which is the type this fragment field receives.
    StoriesApi appComponent2 = appComponent.getSelectServiceFeatureApi();
    Preconditions.checkNotNullFromComponent(appComponent2);
    addressSelectorFragment.selectServiceFeatureApi = appComponent2;
  }

  @Override
  public final void inject(AddressSelectorFragment2 addressSelectorFragment2) {
    addressSelectorFragment2.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(PickupStateFragment pickupStateFragment) {
    pickupStateFragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(SelriDexFragment outOfDeliveryFragment) {
    outOfDeliveryFragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  /** The address text search, a third class named AddressSelectorFragment. */
  @Override
  public final void inject(app.address.AddressSelectorFragment addressSelectionFragment) {
    addressSelectionFragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(PickupSelectFragment pickupSelectFragment) {
    // This fragment's field is named viewModelFactory rather than abstractViewModelFactory, but it
    // receives the same shared object.
    pickupSelectFragment.viewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(AddressMapDeliveryFragment addressFragment) {
    // Same shared factory, stored under this fragment's viewModelFactory field.
    addressFragment.viewModelFactory = injectingViewModelFactoryProvider.get();
  }

  /**
   * Named in full because the imported simple name refers to the address.selector.fragment class,
   * handled by the earlier overload; Java picks the overload from the argument's static type.
   */
  @Override
  public final void inject(address.selector.AddressSelectorFragment addressListFragment) {
    addressListFragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(CitySelectorFragment citySelectorFragment) {
    // Same shared factory, stored under this fragment's viewModelFactory field.
    citySelectorFragment.viewModelFactory = injectingViewModelFactoryProvider.get();
  }

  @Override
  public final void inject(AddressSelectorManagerFragment addressSelectorManagerFragment) {
    addressSelectorManagerFragment.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    // Only checked; the fragment keeps no reference to it.
    Preconditions.checkNotNullFromComponent(appComponent.getSelectServiceFeatureApi());
  }

  /**
   * Takes no view model factory: it copies three component objects into fields and checks a
   * fourth. Each check throws before the next getter runs, so a null midway leaves the earlier
   * fields set and the later ones unset.
   */
  @Override
  public final void inject(AddressTypeSelectorFragment addressTypeSelectorFragment) {
    // getSessionInteractor supplies the AddressRepository here, the same getter
    // AddressRepositoryProvider uses.
    AddressRepository appComponent2 = appComponent.getSessionInteractor();
    Preconditions.checkNotNullFromComponent(appComponent2);
    addressTypeSelectorFragment.addressInteractor = appComponent2;
    // The result is checked against null and then dropped.
    Preconditions.checkNotNullFromComponent(appComponent.getSelectServiceFeatureApi());
    // getAddressInteractor returns the FeatureToggleRepository, matching
    // FeatureToggleRepositoryProvider.
    FeatureToggleRepository appComponent3 = appComponent.getAddressInteractor();
    Preconditions.checkNotNullFromComponent(appComponent3);
    addressTypeSelectorFragment.remoteFeatureTogglesInteractor = appComponent3;
    // The cart repository is read straight from the component, not through cartRepositoryProvider,
    // and goes into the field named pickupInteractor.
    CartRepository appComponent4 = appComponent.getCartRepository();
    Preconditions.checkNotNullFromComponent(appComponent4);
    addressTypeSelectorFragment.pickupInteractor = appComponent4;
  }

  /**
   * Every nested provider class follows this pattern. It is static, so it holds only the component
   * and no outer instance. On each get() it calls one getter and passes the result through
   * Dagger's non-null check, which throws NullPointerException when the getter returned null.
   * Nothing is cached, so repeated get() calls ask the component again.
   */
  private static final class LocationRepositoryProvider implements Provider<LocationRepository> {
    private final AppComponent appComponent;

    LocationRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final LocationRepository get() {
      LocationRepository appComponent2 = appComponent.getLocationRepository();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class GeoRepositoryProvider implements Provider<GeoRepository> {
    private final AppComponent appComponent;

    GeoRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final GeoRepository get() {
      GeoRepository appComponent2 = appComponent.getGeoRepository();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class ShopRepositoryProvider implements Provider<ShopRepository> {
    private final AppComponent appComponent;

    ShopRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final ShopRepository get() {
      // The ShopRepository comes from the component's getFilterInteractor getter.
      ShopRepository appComponent2 = appComponent.getFilterInteractor();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class AddressRepositoryProvider implements Provider<AddressRepository> {
    private final AppComponent appComponent;

    AddressRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final AddressRepository get() {
      // The AddressRepository comes from getSessionInteractor.
      AddressRepository appComponent2 = appComponent.getSessionInteractor();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class ShopServiceRepositoryProvider implements Provider<ShopServiceRepository> {
    private final AppComponent appComponent;

    ShopServiceRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final ShopServiceRepository get() {
      // The ShopServiceRepository comes from getPromoInteractor.
      ShopServiceRepository appComponent2 = appComponent.getPromoInteractor();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class NetworkManagerProvider implements Provider<NetworkManager> {
    private final AppComponent appComponent;

    NetworkManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final NetworkManager get() {
      NetworkManager appComponent2 = appComponent.getNetworkManager();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class MapScreenEventsProvider implements Provider<MapScreenEvents> {
    private final AppComponent appComponent;

    MapScreenEventsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final MapScreenEvents get() {
      MapScreenEvents appComponent2 = appComponent.getMapScreenEvents();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class PromoAnalyticsEventsProvider implements Provider<PromoAnalyticsEvents> {
    private final AppComponent appComponent;

    PromoAnalyticsEventsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final PromoAnalyticsEvents get() {
      PromoAnalyticsEvents appComponent2 = appComponent.getPromoAnalyticsEvents();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class AnalyticsTrackerProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final AnalyticsTracker get() {
      AnalyticsTracker appComponent2 = appComponent.getAnalyticsTracker();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class AnalyticsErrorReporterProvider implements Provider<AnalyticsErrorReporter> {
    private final AppComponent appComponent;

    AnalyticsErrorReporterProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final AnalyticsErrorReporter get() {
      AnalyticsErrorReporter appComponent2 = appComponent.getAnalyticsErrorReporter();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class FeatureToggleRepositoryProvider implements Provider<FeatureToggleRepository> {
    private final AppComponent appComponent;

    FeatureToggleRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final FeatureToggleRepository get() {
      // The FeatureToggleRepository comes from getAddressInteractor.
      FeatureToggleRepository appComponent2 = appComponent.getAddressInteractor();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class PickupRepositoryProvider implements Provider<PickupRepository> {
    private final AppComponent appComponent;

    PickupRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final PickupRepository get() {
      // Feeds the pickup city entry and the pickup-select entry.
      PickupRepository appComponent2 = appComponent.getPickupRepository();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class PickupAddressRepositoryProvider implements Provider<PickupAddressRepository> {
    private final AppComponent appComponent;

    PickupAddressRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final PickupAddressRepository get() {
      // Feeds the pickup city entry and the city selection entry.
      PickupAddressRepository appComponent2 = appComponent.getPickupAddressRepository();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class DeliveryAddressEventsProvider implements Provider<DeliveryAddressEvents> {
    private final AppComponent appComponent;

    DeliveryAddressEventsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final DeliveryAddressEvents get() {
      DeliveryAddressEvents appComponent2 = appComponent.getDeliveryAddressEvents();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final Gson get() {
      // The address selector entry is this provider's only user.
      Gson appComponent2 = appComponent.getGson();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class ProfileRepositoryProvider implements Provider<ProfileRepository> {
    private final AppComponent appComponent;

    ProfileRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final ProfileRepository get() {
      ProfileRepository appComponent2 = appComponent.getProfileRepository();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class CartRepositoryProvider implements Provider<CartRepository> {
    private final AppComponent appComponent;

    CartRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final CartRepository get() {
      // Feeds the plain, redesigned and pickup address list entries.
      CartRepository appComponent2 = appComponent.getCartRepository();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class ReplacementsAnalyticsProvider implements Provider<ReplacementsAnalytics> {
    private final AppComponent appComponent;

    ReplacementsAnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final ReplacementsAnalytics get() {
      // Feeds the plain and redesigned address list entries.
      ReplacementsAnalytics appComponent2 = appComponent.getReplacementsAnalytics();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }

  private static final class SelectorProvider implements Provider<Selector> {
    private final AppComponent appComponent;

    SelectorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public final Selector get() {
      // The Selector comes from getReporter; the address edit entry is its only user.
      Selector appComponent2 = appComponent.getReporter();
      Preconditions.checkNotNullFromComponent(appComponent2);
      return appComponent2;
    }
  }
}
