/*
 * Wires the promotion screens into fragments. The constructor wraps fifteen AppComponent getters
 * in small suppliers, builds assisted factories for three view models that read those suppliers,
 * keys the factories by view model class and wraps the resulting injecting factory in DoubleCheck.
 * Each inject method then stores that one memoized factory in its fragment, so every fragment
 * injected through the same component gets the same instance. Nothing is fetched from AppComponent
 * while the component is built; getters run only when a view model is created, and each supplier
 * turns a null result into a NullPointerException.
 */
package app.di3;

import factories.MapFactory;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import app.address.analytics.AddressAnalyticsListener;
import app.viewmodel.AssistedFactory;
import app.viewmodel.InjectingViewModelFactory;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import eventtracking.EventTracker;
import resources.ResourceProvider;
import picker.Selector;
import promo.ui.viewmodel.PromoErrorViewModel;
import promo.ui.viewmodel.PromoViewModel;
import promo.ui.viewmodel.PromotionViewModel;
import promotion.PromoErrorFragment;
import promotion.PromotionWithProductsFragment;
import promotion.PromoFragment;
import repository2.CartRepository;
import repository2.CartTracker;
import repository2.FeatureToggleRepository;
import repository2.FilterRepository;
import repository2.BriveViaRepository;
import repository2.ProductRepository;
import repository2.ProfileRepository;
import repository2.PromotionRepository;
import repository2.ShopServiceRepository;

/**
 * Each instance owns its own suppliers and memoized factory, so two components built from the same
 * AppComponent hand fragments two different InjectingViewModelFactory instances, while the objects
 * behind them come from the same getters.
 */
final class PromotionComponent implements ReplacementComponent {
  private final Provider<PromotionRepository> promotionRepository;

  private final Provider<EventTracker> eventTracker;

  /**
   * InstanceFactory returns the same assisted factory lambda on every get(); the lambda, not the
   * Factory, builds a new PromoViewModel for each handle.
   */
  private final dagger.internal.Factory promoViewModelProvider;

  private final Provider<ProductRepository> productRepository;

  private final Provider<FilterRepository> filterRepository;

  private final Provider<CartRepository> cartRepository;

  private final Provider<ProfileRepository> profileRepository;

  private final Provider<BriveViaRepository> briveViaRepository;

  private final Provider<AddressAnalyticsListener> addressAnalyticsListener;

  private final Provider<MapScreenEvents> mapScreenEvents;

  private final Provider<Selector> selector;

  private final Provider<FeatureToggleRepository> featureToggleRepository;

  private final Provider<StoreListAnalytics> storeListAnalytics;

  private final Provider<CartTracker> cartTracker;

  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<ShopServiceRepository> shopServiceRepository;

  private final dagger.internal.Factory promotionViewModelProvider;

  /**
   * DoubleCheck memoizes: the first get() builds the injecting factory from the map, and later
   * calls, from any thread, return that same object.
   */
  private final Provider<InjectingViewModelFactory> viewModelFactory;

  private final dagger.internal.Factory promoErrorProvider;

  /**
   * Assignment order here is required: the lambdas name supplier fields directly, and Java rejects
   * reading a blank final field inside a constructor lambda before it is definitely assigned, so
   * every supplier a lambda uses must be set on an earlier line.
   */
  PromotionComponent(appcomponent.AppComponent appComponent) {
    // Suppliers keep only the AppComponent reference, so building them calls no getter.
    this.promotionRepository = new PromotionRepositorySupplier(appComponent);
    this.eventTracker = new EventTrackerSupplier(appComponent);
    // The cast supplies the functional target type a lambda needs, since InstanceFactory.create
    // takes a plain type parameter; promotionRepository and eventTracker are read at each
    // invocation, so every handle gets freshly fetched dependencies.
    this.promoViewModelProvider = InstanceFactory.create((AssistedFactory<PromoViewModel>) handle -> new PromoViewModel(handle, promotionRepository.get(), eventTracker.get()));
    this.productRepository = new ProductRepositorySupplier(appComponent);
    this.filterRepository = new FilterRepositorySupplier(appComponent);
    this.cartRepository = new CartRepositorySupplier(appComponent);
    this.profileRepository = new ProfileRepositorySupplier(appComponent);
    this.briveViaRepository = new BriveViaRepositorySupplier(appComponent);
    this.addressAnalyticsListener = new AddressAnalyticsListenerSupplier(appComponent);
    this.mapScreenEvents = new MapScreenEventsSupplier(appComponent);
    this.selector = new SelectorSupplier(appComponent);
    this.featureToggleRepository = new FeatureToggleRepositorySupplier(appComponent);
    this.storeListAnalytics = new StoreListAnalyticsSupplier(appComponent);
    this.cartTracker = new CartTrackerSupplier(appComponent);
    this.resourceProvider = new ResourceProviderSupplier(appComponent);
    this.shopServiceRepository = new ShopServiceRepositorySupplier(appComponent);
    // The suppliers are passed in the order PromotionViewModel takes them; keep both in step when
    // a dependency changes.
    this.promotionViewModelProvider = InstanceFactory.create((AssistedFactory<PromotionViewModel>) handle -> new PromotionViewModel(handle, promotionRepository.get(), productRepository.get(), filterRepository.get(), cartRepository.get(), profileRepository.get(), selector.get(), eventTracker.get()));
    // Needs only the event tracker; a null from getEventTracker fails when a PromoErrorViewModel
    // is created, not while the component is built.
    this.promoErrorProvider = InstanceFactory.create((AssistedFactory<PromoErrorViewModel>) handle -> new PromoErrorViewModel(handle, eventTracker.get()));
    // Each view model class is keyed to its provider for the injecting factory.
    MapProviderFactory.Builder viewModelsMapKeysMapBuilder = MapProviderFactory.builder(3);
    viewModelsMapKeysMapBuilder.put(PromoViewModel.class, promoViewModelProvider);
    viewModelsMapKeysMapBuilder.put(PromotionViewModel.class, promotionViewModelProvider);
    viewModelsMapKeysMapBuilder.put(PromoErrorViewModel.class, promoErrorProvider);
    // The map goes to MapFactory.create, and DoubleCheck makes sure the provider it returns is
    // asked at most once per component, however many fragments are injected.
    this.viewModelFactory = DoubleCheck.provider(MapFactory.create(viewModelsMapKeysMapBuilder.build()));
  }

  @Override
  public void inject(PromotionWithProductsFragment promotionWithProductsFragment) {
    // The first inject call on any of the three fragments builds the factory; the other two
    // methods then reuse it.
    promotionWithProductsFragment.abstractViewModelFactory = viewModelFactory.get();
  }

  @Override
  public void inject(PromoErrorFragment promoErrorFragment) {
    promoErrorFragment.abstractViewModelFactory = viewModelFactory.get();
  }

  @Override
  public void inject(PromoFragment promoFragment) {
    promoFragment.abstractViewModelFactory = viewModelFactory.get();
  }

  /**
   * Like every supplier below, it implements the raw Provider, so get returns Object and the typed
   * field takes it through an unchecked assignment; each get calls the getter again and caches
   * nothing.
   */
  private static final class PromotionRepositorySupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    PromotionRepositorySupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      PromotionRepository instance = appComponent.getPromotionInteractor();
      // checkNotNull throws NullPointerException for a null getter result instead of letting null
      // reach a view model constructor.
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class EventTrackerSupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    EventTrackerSupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      // All three view model factories read this supplier, so a null here stops every promotion
      // screen from being created.
      EventTracker instance = appComponent.getEventTracker();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class ProductRepositorySupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    ProductRepositorySupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      // Read only by the PromotionViewModel factory, as the dependency after the promotion
      // repository.
      ProductRepository instance = appComponent.getPaymentInteractor();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class FilterRepositorySupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    FilterRepositorySupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      // Feeds PromotionViewModel next, after the product repository; the getter runs again for
      // every new view model.
      FilterRepository instance = appComponent.getProfileInteractor();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class CartRepositorySupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    CartRepositorySupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      // Passed to PromotionViewModel after the filter repository.
      CartRepository instance = appComponent.getCheckoutInteractor();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class ProfileRepositorySupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    ProfileRepositorySupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      // Passed to PromotionViewModel after the cart repository and before the selector.
      ProfileRepository instance = appComponent.getProfileRepository();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class BriveViaRepositorySupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    BriveViaRepositorySupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      BriveViaRepository instance = appComponent.getCatalogInteractor();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class AddressAnalyticsListenerSupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    AddressAnalyticsListenerSupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      AddressAnalyticsListener instance = appComponent.getAddressAnalyticsListener();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class MapScreenEventsSupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    MapScreenEventsSupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      MapScreenEvents instance = appComponent.getMapScreenEvents();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class SelectorSupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    SelectorSupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      // Passed to PromotionViewModel between the profile repository and the event tracker.
      Selector instance = appComponent.getReporter();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class FeatureToggleRepositorySupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    FeatureToggleRepositorySupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      FeatureToggleRepository instance = appComponent.getAddressInteractor();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class StoreListAnalyticsSupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    StoreListAnalyticsSupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      StoreListAnalytics instance = appComponent.getStoreListAnalytics();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class CartTrackerSupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    CartTrackerSupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      CartTracker instance = appComponent.getCartTracker();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class ResourceProviderSupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    ResourceProviderSupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      ResourceProvider instance = appComponent.getResourceProvider();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }

  private static final class ShopServiceRepositorySupplier implements Provider {
    private final appcomponent.AppComponent appComponent;

    ShopServiceRepositorySupplier(appcomponent.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      ShopServiceRepository instance = appComponent.getPromoInteractor();
      Preconditions.checkNotNull(instance);
      return instance;
    }
  }
}
