/*
 * Builds a ProductDetailViewModel from an owner and nine injected providers, and holds the
 * providers rather than their values. Each create call asks every provider for a fresh get, so
 * whether a dependency is shared or new for each view model depends on how each Provider is bound.
 * ViewModelFactoryAdapter exposes this class through the AssistedFactory interface.
 */
package app.viewmodels;

import androidx.lifecycle.u0_2;

import analytics.api.AddressAnalytics;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import inject.Provider;
import picker.Selector;
import repository2.CartRepository;
import repository2.CartTracker;
import repository2.BriveViaRepository;
import repository2.ProductRepository;
import repository2.ProfileRepository;

public final class ViewModelCreator {
    /**
     * The fields are Providers, so resolution waits until create; constructing this class fetches
     * none of the dependencies.
     */
    private final Provider<ProductRepository> productRepositoryProvider;
    private final Provider<CartRepository> cartRepositoryProvider;
    private final Provider<ProfileRepository> profileRepositoryProvider;
    private final Provider<BriveViaRepository> briveViaRepositoryProvider;
    private final Provider<MapScreenEvents> mapScreenEventsProvider;
    private final Provider<StoreListAnalytics> storeListAnalyticsProvider;
    private final Provider<AddressAnalytics> addressAnalyticsProvider;
    private final Provider<Selector> selectorProvider;
    private final Provider<CartTracker> cartTrackerProvider;


    /**
     * No argument is null-checked here, so a null provider only surfaces when create calls its
     * get.
     */
    public ViewModelCreator(Provider<ProductRepository> productRepositoryProvider,
                            Provider<CartRepository> cartRepositoryProvider,
                            Provider<ProfileRepository> profileRepositoryProvider,
                            Provider<BriveViaRepository> briveViaRepositoryProvider,
                            Provider<MapScreenEvents> mapScreenEventsProvider,
                            Provider<StoreListAnalytics> storeListAnalyticsProvider,
                            Provider<AddressAnalytics> addressAnalyticsProvider,
                            Provider<Selector> selectorProvider,
                            Provider<CartTracker> cartTrackerProvider) {
        this.productRepositoryProvider = productRepositoryProvider;
        this.cartRepositoryProvider = cartRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.briveViaRepositoryProvider = briveViaRepositoryProvider;
        this.mapScreenEventsProvider = mapScreenEventsProvider;
        this.storeListAnalyticsProvider = storeListAnalyticsProvider;
        this.addressAnalyticsProvider = addressAnalyticsProvider;
        this.selectorProvider = selectorProvider;
        this.cartTrackerProvider = cartTrackerProvider;

    }

    /**
     * Creates one view model per call; the providers are invoked in argument order, so one that
     * throws stops creation before the later ones run.
     */
    public ProductDetailViewModel create(u0_2 owner) {
        // The argument order must follow the ProductDetailViewModel constructor, with the owner
        // first.
        return new ProductDetailViewModel(
                owner,
                productRepositoryProvider.get(),
                cartRepositoryProvider.get(),
                profileRepositoryProvider.get(),
                briveViaRepositoryProvider.get(),
                mapScreenEventsProvider.get(),
                storeListAnalyticsProvider.get(),
                addressAnalyticsProvider.get(),
                selectorProvider.get(),
                cartTrackerProvider.get()
        );
    }
}
