/*
 * Builds the main view model. The constructor stores eleven providers; create resolves every one
 * of them once per call and passes the results, after the SavedStateHandle, to MainViewModel in
 * field order. Each call yields a separate MainViewModel whose dependencies are whatever the
 * providers return at that moment, since nothing is resolved or cached before create runs.
 */
package app.feature;

import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;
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

public final class FeatureFactory {
  private final Provider<BriveViaRepository> briveViaRepository;

  private final Provider<ShopServiceRepository> shopServiceRepository;

  private final Provider<SessionController> sessionController;

  private final Provider<StoriesRepository> storiesRepository;

  private final Provider<AppUpdateRepository> appUpdateRepository;

  private final Provider<AddressRepository> addressRepository;

  private final Provider<ShopRepository> shopRepository;

  private final Provider<OrderRepository> orderRepository;

  private final Provider<ProfileRepository> profileRepository;

  private final Provider<FeatureToggleRepository> featureToggleRepository;

  private final Provider<Selector> selector;

  /**
   * No provider is called here, so a provider that throws makes create fail, not this constructor.
   */
  public FeatureFactory(Provider<BriveViaRepository> briveViaRepository,
      Provider<ShopServiceRepository> shopServiceRepository,
      Provider<SessionController> sessionController, Provider<StoriesRepository> storiesRepository,
      Provider<AppUpdateRepository> appUpdateRepository,
      Provider<AddressRepository> addressRepository, Provider<ShopRepository> shopRepository,
      Provider<OrderRepository> orderRepository, Provider<ProfileRepository> profileRepository,
      Provider<FeatureToggleRepository> featureToggleRepository, Provider<Selector> selector) {
    this.briveViaRepository = briveViaRepository;
    this.shopServiceRepository = shopServiceRepository;
    this.sessionController = sessionController;
    this.storiesRepository = storiesRepository;
    this.appUpdateRepository = appUpdateRepository;
    this.addressRepository = addressRepository;
    this.shopRepository = shopRepository;
    this.orderRepository = orderRepository;
    this.profileRepository = profileRepository;
    this.featureToggleRepository = featureToggleRepository;
    this.selector = selector;
  }

  /**
   * All eleven get() calls run before construction, so if one throws, no view model is built and
   * the results already fetched are dropped.
   */
  public MainViewModel create(SavedStateHandle handle) {
    BriveViaRepository briveViaRepository = this.briveViaRepository.get();
    ShopServiceRepository shopServiceRepository = this.shopServiceRepository.get();
    SessionController sessionController = this.sessionController.get();
    StoriesRepository storiesRepository = this.storiesRepository.get();
    AppUpdateRepository appUpdateRepository = this.appUpdateRepository.get();
    AddressRepository addressRepository = this.addressRepository.get();
    ShopRepository shopRepository = this.shopRepository.get();
    OrderRepository orderRepository = this.orderRepository.get();
    ProfileRepository profileRepository = this.profileRepository.get();
    FeatureToggleRepository featureToggleRepository = this.featureToggleRepository.get();
    Selector selector = this.selector.get();
    // Argument order must match MainViewModel's constructor: the handle first, then the
    // dependencies in the same order as the fields and the constructor parameters above.
    return new MainViewModel(handle, briveViaRepository, shopServiceRepository, sessionController,
        storiesRepository, appUpdateRepository, addressRepository, shopRepository, orderRepository,
        profileRepository, featureToggleRepository, selector);
  }
}
