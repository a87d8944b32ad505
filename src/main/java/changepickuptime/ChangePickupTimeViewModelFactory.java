/*
 * Creates a ChangePickupTimeViewModel for each saved state from two providers; the static create
 * wraps one factory instance as a Dagger Factory for the graph.
 */
package changepickuptime;

import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import repository2.BannerRepository;

/**
 * Creates ChangePickupTimeViewModel from the pickup-interval repository and the analytics events.
 */
public final class ChangePickupTimeViewModelFactory implements AssistedFactory {
    private final Provider<BannerRepository> bannerRepositoryProvider;
    private final Provider<MapScreenEvents> mapScreenEventsProvider;

    /**
     * Package-private, unlike create, so only code in this package can build it without the
     * Factory wrapper.
     */
    ChangePickupTimeViewModelFactory(Provider<BannerRepository> bannerRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider) {
        this.bannerRepositoryProvider = bannerRepositoryProvider;
        this.mapScreenEventsProvider = mapScreenEventsProvider;
    }

    public static Factory create(Provider<BannerRepository> bannerRepositoryProvider, Provider<MapScreenEvents> mapScreenEventsProvider) {
        return InstanceFactory.create(new ChangePickupTimeViewModelFactory(bannerRepositoryProvider, mapScreenEventsProvider));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Both providers are queried on each call, banner repository first, so each view model
        // gets whatever they give at that moment.
        return new ChangePickupTimeViewModel(handle, bannerRepositoryProvider.get(), mapScreenEventsProvider.get());
    }
}
