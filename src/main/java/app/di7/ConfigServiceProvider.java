/*
 * Provider class reused for three service interfaces, picked by an index fixed at construction: 0
 * config, 1 pickup, and any other value shop. Each branch asks the network module to create the
 * interface from the current service factory and rejects a null result.
 */
package app.di7;

import dagger.internal.Preconditions;

import ru.sysavik.client.network.service.ConfigService;
import ru.sysavik.client.network.service.PickupService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.ShopService;

public final class ConfigServiceProvider implements javax.inject.Provider {

    private final NetworkModule retrofit;
    private final javax.inject.Provider serviceFactoryProvider;
    public final int serviceIndex;

    @Override
    public final Object get() {
        // The component passes 0, 1 and 2; with 2 no case matches, so the default branch returns
        // ShopService.
        switch (serviceIndex) {
            case 0:
                return provideConfigService();
            case 1:
                return providePickupService();
            default:
                return provideShopService();
        }
    }

    public ConfigServiceProvider(NetworkModule retrofit, javax.inject.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private ShopService provideShopService() {
        // Reads the factory provider on each call; with the component's DoubleCheck wrapper that
        // is the same factory every time.
        ShopService result = (ShopService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), ShopService.class);
        // Throws NullPointerException rather than returning a null service.
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private PickupService providePickupService() {
        PickupService result = (PickupService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), PickupService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private ConfigService provideConfigService() {
        ConfigService result = (ConfigService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), ConfigService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

}
