/*
 * Builds a CartViewModel from a SavedStateHandle plus eighteen injected dependencies. The
 * constructor only stores one javax.inject.Provider per dependency, and nothing is resolved until
 * createViewModel runs. That method calls get() on each provider in field order and passes the
 * results, after the handle, to the CartViewModel constructor. Field names do not match what the
 * providers supply, so pair them by type: for example, orderProvider supplies the CartRepository
 * and historyProvider the PreferenceManager.
 */
package cart.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import analytics.api.AddressAnalytics;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import javax.inject.Provider;
import picker.Selector;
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
import app.preferences.PreferenceManager;
import resources.ResourceProvider;
import app.webbridge.WebBridgeCallbacks;

public final class ViewModelCreator {
  /**
   * Each provider field is final and set once in the constructor. Its generic type, not its name,
   * tells which CartViewModel argument it feeds.
   */
  private final Provider<CartRepository> orderProvider;

  private final Provider<ProfileRepository> productProvider;

  private final Provider<AddressRepository> basketProvider;

  private final Provider<BriveViaRepository> checkoutProvider;

  private final Provider<ShopServiceRepository> deliveryProvider;

  private final Provider<PromoRepository> paymentProvider;

  private final Provider<DeliveryRepository> addressProvider;

  private final Provider<ShopRepository> storeProvider;

  private final Provider<MapScreenEvents> catalogProvider;

  private final Provider<WebBridgeCallbacks> analyticsProvider;

  private final Provider<StoreListAnalytics> promoProvider;

  private final Provider<AddressAnalytics> profileProvider;

  private final Provider<Selector> notificationProvider;

  private final Provider<FeatureToggleRepository> cartProvider;

  private final Provider<CartTracker> sessionProvider;

  private final Provider<ResourceProvider> settingsProvider;

  private final Provider<AnalyticsErrorReporter> searchProvider;

  private final Provider<PreferenceManager> historyProvider;

  /**
   * Stores the providers without calling get(), so creating this object builds no repository or
   * analytics object. All of that is deferred to createViewModel.
   */
  public ViewModelCreator(Provider<CartRepository> orderProvider,
      Provider<ProfileRepository> productProvider, Provider<AddressRepository> basketProvider,
      Provider<BriveViaRepository> checkoutProvider,
      Provider<ShopServiceRepository> deliveryProvider, Provider<PromoRepository> paymentProvider,
      Provider<DeliveryRepository> addressProvider, Provider<ShopRepository> storeProvider,
      Provider<MapScreenEvents> catalogProvider, Provider<WebBridgeCallbacks> analyticsProvider,
      Provider<StoreListAnalytics> promoProvider, Provider<AddressAnalytics> profileProvider,
      Provider<Selector> notificationProvider, Provider<FeatureToggleRepository> cartProvider,
      Provider<CartTracker> sessionProvider, Provider<ResourceProvider> settingsProvider,
      Provider<AnalyticsErrorReporter> searchProvider, Provider<PreferenceManager> historyProvider) {this.orderProvider = orderProvider;
    this.productProvider = productProvider;
    this.basketProvider = basketProvider;
    this.checkoutProvider = checkoutProvider;
    this.deliveryProvider = deliveryProvider;
    this.paymentProvider = paymentProvider;
    this.addressProvider = addressProvider;
    this.storeProvider = storeProvider;
    this.catalogProvider = catalogProvider;
    this.analyticsProvider = analyticsProvider;
    this.promoProvider = promoProvider;
    this.profileProvider = profileProvider;
    this.notificationProvider = notificationProvider;
    this.cartProvider = cartProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.searchProvider = searchProvider;
    this.historyProvider = historyProvider;}

  /**
   * Each call asks every provider again. Whether two view models share a repository therefore
   * depends on how that provider is bound, since Provider.get may return a new instance or a
   * scoped one.
   */
  public final CartViewModel createViewModel(SavedStateHandle handle) {
    CartRepository cartRepository = this.orderProvider.get();

    ProfileRepository profileRepository = this.productProvider.get();

    AddressRepository addressRepository = this.basketProvider.get();

    BriveViaRepository briveViaRepository = this.checkoutProvider.get();

    ShopServiceRepository shopServiceRepository = this.deliveryProvider.get();

    PromoRepository promoRepository = this.paymentProvider.get();

    DeliveryRepository deliveryRepository = this.addressProvider.get();

    ShopRepository shopRepository = this.storeProvider.get();

    // mapScreenEvents comes from catalogProvider and webBridgeCallbacks from analyticsProvider.
    // The local names follow the types, which is the reliable guide when editing.
    MapScreenEvents mapScreenEvents = this.catalogProvider.get();

    WebBridgeCallbacks webBridgeCallbacks = this.analyticsProvider.get();

    StoreListAnalytics storeListAnalytics = this.promoProvider.get();

    AddressAnalytics addressAnalytics = this.profileProvider.get();

    Selector selector = this.notificationProvider.get();

    FeatureToggleRepository featureToggleRepository = this.cartProvider.get();

    CartTracker cartTracker = this.sessionProvider.get();

    ResourceProvider resourceProvider = this.settingsProvider.get();

    AnalyticsErrorReporter analyticsErrorReporter = this.searchProvider.get();

    PreferenceManager preferenceManager = this.historyProvider.get();

    // The handle comes first, followed by the eighteen dependencies in the order they were
    // fetched. Adding a dependency means adding a field, a constructor parameter, a get() call and
    // an argument here, placed where the CartViewModel constructor expects it.
    return new CartViewModel(handle, cartRepository, profileRepository, addressRepository, briveViaRepository, shopServiceRepository, promoRepository, deliveryRepository, shopRepository, mapScreenEvents, webBridgeCallbacks, storeListAnalytics, addressAnalytics, selector, featureToggleRepository, cartTracker, resourceProvider, analyticsErrorReporter, preferenceManager);
  }
}
