/*
 * Builds the replacement options view model by resolving three providers on each create call and
 * passing the results, after the SavedStateHandle, to its constructor. The AnalyticsTracker here
 * is the app.analytics3 type, not the analytics.events one the address map factory uses.
 */
package app.payment;

import androidx.lifecycle.SavedStateHandle;

import analytics.api.MapScreenEvents;
import javax.inject.Provider;
import app.analytics3.AnalyticsTracker;
import repository2.SavedItemsSource;

public final class PaymentFactory {
  private final Provider<SavedItemsSource> savedItemsSource;

  private final Provider<MapScreenEvents> mapScreenEvents;

  private final Provider<AnalyticsTracker> analyticsTracker;

  public PaymentFactory(Provider<SavedItemsSource> savedItemsSource,
      Provider<MapScreenEvents> mapScreenEvents, Provider<AnalyticsTracker> analyticsTracker) {
    this.savedItemsSource = savedItemsSource;
    this.mapScreenEvents = mapScreenEvents;
    this.analyticsTracker = analyticsTracker;
  }

  public ReplacementOptionsViewModel create(SavedStateHandle handle) {
    SavedItemsSource savedItemsSource = this.savedItemsSource.get();
    MapScreenEvents mapScreenEvents = this.mapScreenEvents.get();
    AnalyticsTracker analyticsTracker = this.analyticsTracker.get();
    return new ReplacementOptionsViewModel(handle, savedItemsSource, mapScreenEvents, analyticsTracker);
  }
}
