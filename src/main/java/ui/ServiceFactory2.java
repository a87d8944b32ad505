/*
 * Builds one of four objects from two raw providers, chosen by kind. Kinds 0 and 1 build analytics
 * trackers from an AnalyticsManager and a Selector, kind 2 builds an event repository from a
 * service and a PreferenceManager, and any other kind builds a MarketRepository. Each get() reads
 * both providers and constructs a new object.
 */
package ui;

import analytics.AnalyticsManager;
import analytics3.RegistrationCardAnalytics;
import app.repository.DigineticaEventRepositoryImpl;
import app.repository.MarketRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import picker.Selector;
import app.preferences.PreferenceManager;
import evrelix.PromoAnalyticsTracker;
import ru.sysavik.client.network.service.DigineticaService;
import ru.sysavik.client.network.service.ShopService;

public final class ServiceFactory2 implements Factory {
  /**
   * Raw providers, so their types are checked only by the casts in get(); a provider in the wrong
   * slot fails there with ClassCastException, not at construction.
   */
  private final Provider firstProvider;
  private final Provider secondProvider;
  // Selects which object get() builds.
  public final int kind;

  public ServiceFactory2(Provider firstProvider, Provider secondProvider, int kind) {
    this.kind = kind;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public final Object get() {
    switch (kind) {
      case 0:
        {
          AnalyticsManager analyticsManager = (AnalyticsManager) firstProvider.get();
          Selector selector = (Selector) secondProvider.get();
          return new RegistrationCardAnalytics(analyticsManager, selector);
        }
      case 1:
        {
          AnalyticsManager analyticsManager = (AnalyticsManager) firstProvider.get();
          Selector selector = (Selector) secondProvider.get();
          return new PromoAnalyticsTracker(analyticsManager, selector);
        }
      case 2:
        {
          DigineticaService digineticaService = (DigineticaService) firstProvider.get();
          PreferenceManager preferenceManager = (PreferenceManager) secondProvider.get();
          return new DigineticaEventRepositoryImpl(digineticaService, preferenceManager);
        }
      // Any kind other than 0, 1 or 2 lands here, for example 3 or -1. The PreferenceManager is
      // read from the first provider, unlike case 2 where it comes from the second.
      default:
        {
          PreferenceManager preferenceManager = (PreferenceManager) firstProvider.get();
          ShopService shopService = (ShopService) secondProvider.get();
          return new MarketRepository(preferenceManager, shopService);
        }
    }
  }
}
