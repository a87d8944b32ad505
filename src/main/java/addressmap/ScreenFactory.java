/*
 * Assembles the address map view model. The constructor only stores twelve providers; create
 * resolves each one once per call and passes the results, after the SavedStateHandle, to
 * AddressMapViewModel. Because providers are held rather than instances, lookups happen at create
 * time, so the view model gets whatever each provider yields at that moment.
 */
package addressmap;

import androidx.lifecycle.SavedStateHandle;

import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.events.AnalyticsTracker;
import app.promo.analytics.PromoAnalyticsEvents;
import javax.inject.Provider;
import provider.MapEventEmitter;
import repository2.AddressRepository;
import repository2.FeatureToggleRepository;
import repository2.GeoRepository;
import repository2.LocationRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;

import ru.sysavik.client.network.NetworkManager;

public final class ScreenFactory {
  /**
   * Providers rather than instances, so each create call can receive objects that did not exist
   * when the factory was built.
   */
  private final Provider<LocationRepository> locationRepository;

  private final Provider<GeoRepository> geoRepository;

  private final Provider<ShopRepository> shopRepository;

  private final Provider<AddressRepository> addressRepository;

  private final Provider<ShopServiceRepository> shopServiceRepository;

  private final Provider<NetworkManager> networkManager;

  private final Provider<MapScreenEvents> mapScreenEvents;

  private final Provider<PromoAnalyticsEvents> promoAnalyticsEvents;

  /**
   * Held under the name dataProvider though its type is MapEventEmitter; it is the ninth
   * dependency passed to the view model.
   */
  private final Provider<MapEventEmitter> dataProvider;

  private final Provider<AnalyticsTracker> analyticsTracker;

  private final Provider<AnalyticsErrorReporter> analyticsErrorReporter;

  private final Provider<FeatureToggleRepository> featureToggleRepository;

  /**
   * Stores the providers without calling get(), so a provider that throws makes create fail, not
   * this constructor.
   */
  public ScreenFactory(Provider<LocationRepository> locationRepository,
      Provider<GeoRepository> geoRepository, Provider<ShopRepository> shopRepository,
      Provider<AddressRepository> addressRepository,
      Provider<ShopServiceRepository> shopServiceRepository,
      Provider<NetworkManager> networkManager, Provider<MapScreenEvents> mapScreenEvents,
      Provider<PromoAnalyticsEvents> promoAnalyticsEvents, Provider<MapEventEmitter> dataProvider,
      Provider<AnalyticsTracker> analyticsTracker,
      Provider<AnalyticsErrorReporter> analyticsErrorReporter,
      Provider<FeatureToggleRepository> featureToggleRepository) {
    this.locationRepository = locationRepository;
    this.geoRepository = geoRepository;
    this.shopRepository = shopRepository;
    this.addressRepository = addressRepository;
    this.shopServiceRepository = shopServiceRepository;
    this.networkManager = networkManager;
    this.mapScreenEvents = mapScreenEvents;
    this.promoAnalyticsEvents = promoAnalyticsEvents;
    this.dataProvider = dataProvider;
    this.analyticsTracker = analyticsTracker;
    this.analyticsErrorReporter = analyticsErrorReporter;
    this.featureToggleRepository = featureToggleRepository;
  }

  /**
   * Runs all twelve get() calls in field order before construction, so if one throws, no view
   * model is built and the earlier results are dropped.
   */
  public AddressMapViewModel create(SavedStateHandle handle) {
    LocationRepository locationRepository = this.locationRepository.get();
    GeoRepository geoRepository = this.geoRepository.get();
    ShopRepository shopRepository = this.shopRepository.get();
    AddressRepository addressRepository = this.addressRepository.get();
    ShopServiceRepository shopServiceRepository = this.shopServiceRepository.get();
    NetworkManager networkManager = this.networkManager.get();
    MapScreenEvents mapScreenEvents = this.mapScreenEvents.get();
    PromoAnalyticsEvents promoAnalyticsEvents = this.promoAnalyticsEvents.get();
    MapEventEmitter dataProvider = this.dataProvider.get();
    AnalyticsTracker analyticsTracker = this.analyticsTracker.get();
    AnalyticsErrorReporter analyticsErrorReporter = this.analyticsErrorReporter.get();
    FeatureToggleRepository featureToggleRepository = this.featureToggleRepository.get();
    // Argument order must match AddressMapViewModel's constructor: the handle first, then the
    // dependencies in field order.
    return new AddressMapViewModel(handle, locationRepository, geoRepository, shopRepository,
        addressRepository, shopServiceRepository, networkManager, mapScreenEvents, promoAnalyticsEvents, dataProvider,
        analyticsTracker, analyticsErrorReporter, featureToggleRepository);
  }
}
