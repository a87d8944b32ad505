package app.flow.di;

import androidx.lifecycle.u0_2;

import analytics.api.AddressAnalytics;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import callbacks.PhoneScreenCallbacks;
import lc.a_2;
import repository.AddressRepository;
import repository2.ProfileRepository;

/**
 * Builds EnterProfileViewModel; field names do not match their types, so rely on constructor
 * order, not names.
 */
public final class FlowFactory {
    private final a_2<ProfileRepository> routerProvider;
    private final a_2<MapScreenEvents> presenterProvider;
    private final a_2<PhoneScreenCallbacks> resourceProvider;
    private final a_2<StoreListAnalytics> stateProvider;
    private final a_2<AddressAnalytics> mapperProvider;
    private final a_2<AddressRepository> analyticsProvider;
    /**
     * The six providers map positionally: profile repository, map screen events, phone screen
     * callbacks, store list analytics, address analytics, address repository.
     */
    public FlowFactory(
            a_2<ProfileRepository> provider,
            a_2<MapScreenEvents> provider2,
            a_2<PhoneScreenCallbacks> provider3,
            a_2<StoreListAnalytics> provider4,
            a_2<AddressAnalytics> provider5,
            a_2<AddressRepository> provider6
    ) {
        this.routerProvider = provider;
        this.presenterProvider = provider2;
        this.resourceProvider = provider3;
        this.stateProvider = provider4;
        this.mapperProvider = provider5;
        this.analyticsProvider = provider6;
    }

    /**
     * Argument order here must match the EnterProfileViewModel constructor; each get() runs once
     * per created view model.
     */
    public final EnterProfileViewModel create(u0_2 handle) {
        return new EnterProfileViewModel(handle,
                this.routerProvider.get(),
                this.presenterProvider.get(),
                this.resourceProvider.get(),
                this.stateProvider.get(),
                this.mapperProvider.get(),
                this.analyticsProvider.get());
    }
}
