/*
 * Provider class reused for four service interfaces, picked by an index fixed at construction: 0
 * address, 1 feature toggles, 2 profile, and any other value stories. Each branch has the network
 * module create the interface from the service factory provider's current value, casts it and
 * rejects a null result.
 */
package app.di7;

import dagger.internal.Preconditions;

import ru.sysavik.client.network.service.AddressService;
import ru.sysavik.client.network.service.FeatureTogglesService;
import ru.sysavik.client.network.service.ProfileService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.StoriesService;

public final class MiscServiceProvider implements javax.inject.Provider {

    private final NetworkModule retrofit;
    private final javax.inject.Provider serviceFactoryProvider;
    /**
     * Set once; the switch in get() reads it on every call.
     */
    public final int serviceIndex;

    @Override
    public final Object get() {
        // Example: the component builds instances with 0, 1, 2 and 3; 3 misses every case and
        // lands in default, giving StoriesService.
        switch (serviceIndex) {
            case 0:
                return provideAddressService();
            case 1:
                return provideFeatureTogglesService();
            case 2:
                return provideProfileService();
            default:
                return provideStoriesService();
        }
    }

    public MiscServiceProvider(NetworkModule retrofit, javax.inject.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private StoriesService provideStoriesService() {
        // A cast mismatch throws ClassCastException here, before the null check runs.
        StoriesService result = (StoriesService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), StoriesService.class);
        // Dagger's check throws NullPointerException for a null service, so callers never see null
        // from get().
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private ProfileService provideProfileService() {
        ProfileService result = (ProfileService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), ProfileService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private FeatureTogglesService provideFeatureTogglesService() {
        FeatureTogglesService result = (FeatureTogglesService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), FeatureTogglesService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private AddressService provideAddressService() {
        AddressService result = (AddressService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), AddressService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

}
