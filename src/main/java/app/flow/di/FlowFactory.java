/*
 * Builds EnterProfileViewModel instances from a SavedStateHandle plus six dependencies, each
 * pulled from its own injected provider at creation time.
 */
package app.flow.di;

import androidx.lifecycle.SavedStateHandle;

import analytics.api.AddressAnalytics;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import callbacks.PhoneScreenCallbacks;
import javax.inject.Provider;
import repository.AddressRepository;
import repository2.ProfileRepository;

public final class FlowFactory {
    /**
     * Field names do not reflect their types: routerProvider supplies ProfileRepository,
     * presenterProvider MapScreenEvents, resourceProvider PhoneScreenCallbacks, stateProvider
     * StoreListAnalytics, mapperProvider AddressAnalytics and analyticsProvider AddressRepository.
     */
    private final Provider<ProfileRepository> routerProvider;
    private final Provider<MapScreenEvents> presenterProvider;
    private final Provider<PhoneScreenCallbacks> resourceProvider;
    private final Provider<StoreListAnalytics> stateProvider;
    private final Provider<AddressAnalytics> mapperProvider;
    private final Provider<AddressRepository> analyticsProvider;
    /**
     * Providers are only stored here, so construction performs no lookups; the n-th argument goes
     * to the n-th field in declaration order.
     */
    public FlowFactory(
            Provider<ProfileRepository> provider,
            Provider<MapScreenEvents> provider2,
            Provider<PhoneScreenCallbacks> provider3,
            Provider<StoreListAnalytics> provider4,
            Provider<AddressAnalytics> provider5,
            Provider<AddressRepository> provider6
    ) {
        this.routerProvider = provider;
        this.presenterProvider = provider2;
        this.resourceProvider = provider3;
        this.stateProvider = provider4;
        this.mapperProvider = provider5;
        this.analyticsProvider = provider6;
    }

    /**
     * Each call queries all six providers in declaration order and passes the results by position,
     * so reordering fields or arguments would hand the wrong dependency to EnterProfileViewModel.
     */
    public final EnterProfileViewModel create(SavedStateHandle handle) {
        return new EnterProfileViewModel(handle,
                this.routerProvider.get(),
                this.presenterProvider.get(),
                this.resourceProvider.get(),
                this.stateProvider.get(),
                this.mapperProvider.get(),
                this.analyticsProvider.get());
    }
}
