package app.di7;

import androidx.core.view.h1_2;
import androidx.recyclerview.widget.x_2;

import ru.sysavik.client.network.service.AddressService;
import ru.sysavik.client.network.service.FeatureTogglesService;
import ru.sysavik.client.network.service.ProfileService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.StoriesService;

/**
 * Serves one of four service interfaces, chosen by serviceIndex: 0 address, 1 feature toggles, 2
 * profile, anything else stories. One instance per interface is wrapped and cached by the
 * component.
 */
public final class MiscServiceProvider implements inject.Provider {

    private final h1_2 retrofit;
    private final provider.Provider serviceFactoryProvider;
    public final int serviceIndex;

    @Override
    public final Object get() {
        // Any index outside 0 to 2, including negatives, falls through to the stories service, so
        // a wrong index returns the wrong type rather than failing here.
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

    public MiscServiceProvider(h1_2 retrofit, provider.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private StoriesService provideStoriesService() {
        // Each call asks the factory provider again; caching is left to the wrapper around this
        // provider.
        StoriesService result = (StoriesService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", StoriesService.class);
        // The result is checked before it is returned, so a missing service is caught here rather
        // than at first use.
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private ProfileService provideProfileService() {
        ProfileService result = (ProfileService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", ProfileService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private FeatureTogglesService provideFeatureTogglesService() {
        FeatureTogglesService result = (FeatureTogglesService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", FeatureTogglesService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private AddressService provideAddressService() {
        AddressService result = (AddressService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", AddressService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

}
