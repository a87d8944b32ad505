/*
 * Builds two selection view models, each from the caller's SavedStateHandle plus four dependencies
 * pulled from injected providers at creation time.
 */
package app.deliverytime;

import androidx.lifecycle.SavedStateHandle;
import app.presenter.PickupTimeSelectionViewModel;
import analytics.api.MapScreenEvents;
import javax.inject.Provider;
import picker.Selector;
import repository2.BannerRepository;
import repository2.DeliveryRepository;
import repository2.ShopServiceRepository;

public final class ViewModelCreators {
  /**
   * The providers are untyped, so each method casts what they return; repoProvider's object must
   * be assignable to DeliveryRepository and to BannerRepository, or the method casting it to the
   * other type throws ClassCastException.
   */
  private final Provider repoProvider;

  private final Provider userProvider;

  private final Provider clockProvider;

  private final Provider selectorProvider;

  public ViewModelCreators(Provider repoProvider, Provider userProvider, Provider clockProvider, Provider selectorProvider) {
    this.repoProvider = repoProvider;
    this.userProvider = userProvider;
    this.clockProvider = clockProvider;
    this.selectorProvider = selectorProvider;
  }

  /**
   * Calls get on every provider per invocation, so a provider that makes new objects gives each
   * view model its own dependencies.
   */
  public DeliveryTimeSelectionViewModel createUserViewModel(SavedStateHandle savedStateHandleHolder) {
    DeliveryRepository deliveryRepository = (DeliveryRepository) repoProvider.get();
    ShopServiceRepository userRepository = (ShopServiceRepository) userProvider.get();
    MapScreenEvents clock = (MapScreenEvents) clockProvider.get();
    Selector storage = (Selector) selectorProvider.get();
    return new DeliveryTimeSelectionViewModel(savedStateHandleHolder, deliveryRepository, userRepository, clock, storage);
  }

  /**
   * Same order and sources as createUserViewModel, differing only in the repository cast and the
   * view model built.
   */
  public PickupTimeSelectionViewModel createSyncViewModel(SavedStateHandle savedStateHandleHolder) {
    BannerRepository configRepository = (BannerRepository) repoProvider.get();
    ShopServiceRepository userRepository = (ShopServiceRepository) userProvider.get();
    MapScreenEvents clock = (MapScreenEvents) clockProvider.get();
    Selector storage = (Selector) selectorProvider.get();
    return new PickupTimeSelectionViewModel(savedStateHandleHolder, configRepository, userRepository, clock, storage);
  }
}
