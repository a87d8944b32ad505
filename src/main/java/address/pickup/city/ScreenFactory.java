/*
 * Builds AddressPickupViewModel instances by combining a caller-supplied SavedStateHandle with
 * dependencies pulled from four injected providers.
 */
package address.pickup.city;

import androidx.lifecycle.SavedStateHandle;

import analytics.events.AnalyticsTracker;
import javax.inject.Provider;
import provider.MapEventEmitter;
import repository.PickupAddressRepository;
import repository2.PickupRepository;

public final class ScreenFactory {
    /**
     * Field names do not match their contents: this one holds the PickupRepository provider,
     * preferencesProvider holds MapEventEmitter and interactorProvider holds
     * PickupAddressRepository.
     */
    private final Provider<PickupRepository> routerProvider;

    private final Provider<MapEventEmitter> preferencesProvider;

    private final Provider<PickupAddressRepository> interactorProvider;

    private final Provider<AnalyticsTracker> trackerProvider;

    /**
     * Arguments are stored in order: the pickup repository provider, then the map event emitter, then the
     * pickup address repository, then the tracker.
     */
    public ScreenFactory(
            Provider<PickupRepository> pickupRepositoryProvider,
            Provider<MapEventEmitter> preferencesProvider,
            Provider<PickupAddressRepository> pickupAddressRepositoryProvider,
            Provider<AnalyticsTracker> trackerProvider
    ) {
        this.routerProvider = pickupRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.interactorProvider = pickupAddressRepositoryProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Calls get() on each provider at every creation rather than at construction;
     * AddressPickupViewModel receives its arguments in the order handle, pickup repository,
     * emitter, address repository, tracker.
     */
    public final AddressPickupViewModel create(SavedStateHandle savedStateHandle) {
        return new AddressPickupViewModel(
                savedStateHandle,
                this.routerProvider.get(),
                this.preferencesProvider.get(),
                this.interactorProvider.get(),
                this.trackerProvider.get()
        );
    }
}
