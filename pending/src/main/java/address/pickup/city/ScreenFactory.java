package address.pickup.city;

import androidx.lifecycle.u0_2;

import analytics.events.AnalyticsTracker;
import lc.a_2;
import provider.Preferences;
import repository.PickupAddressRepository;
import repository2.PickupRepository;

/**
 * Builds AddressPickupViewModel instances, pulling each dependency from its provider at creation
 * time rather than at construction.
 */
public final class ScreenFactory {
    private final a_2<PickupRepository> routerProvider;

    private final a_2<Preferences> preferencesProvider;

    private final a_2<PickupAddressRepository> interactorProvider;

    private final a_2<AnalyticsTracker> trackerProvider;

    /**
     * Arguments are stored in order: the pickup repository provider, then preferences, then the
     * pickup address repository, then the tracker.
     */
    public ScreenFactory(
            a_2<PickupRepository> pickupRepositoryProvider,
            a_2<Preferences> preferencesProvider,
            a_2<PickupAddressRepository> pickupAddressRepositoryProvider,
            a_2<AnalyticsTracker> trackerProvider
    ) {
        this.routerProvider = pickupRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.interactorProvider = pickupAddressRepositoryProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Each call asks every provider with get(), so the view model receives whatever instances
     * those providers hand out at that moment.
     */
    public final AddressPickupViewModel create(u0_2 savedStateHandle) {
        return new AddressPickupViewModel(
                savedStateHandle,
                this.routerProvider.get(),
                this.preferencesProvider.get(),
                this.interactorProvider.get(),
                this.trackerProvider.get()
        );
    }
}
