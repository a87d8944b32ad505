package app.di7;

import androidx.core.view.h1_2;
import androidx.recyclerview.widget.x_2;

import ru.sysavik.client.network.service.ConfigService;
import ru.sysavik.client.network.service.PickupService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.ShopService;

/**
 * Serves one of three interfaces: 0 config, 1 pickup, anything else shop.
 */
public final class ConfigServiceProvider implements inject.Provider {

    private final h1_2 retrofit;
    private final provider.Provider serviceFactoryProvider;
    public final int serviceIndex;

    @Override
    public final Object get() {
        // Index 2 and any other value outside 0 and 1 yield the shop service.
        switch (serviceIndex) {
            case 0:
                return provideConfigService();
            case 1:
                return providePickupService();
            default:
                return provideShopService();
        }
    }

    public ConfigServiceProvider(h1_2 retrofit, provider.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private ShopService provideShopService() {
        // Built from the retrofit holder and serviceFactory given at construction.
        ShopService result = (ShopService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", ShopService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private PickupService providePickupService() {
        PickupService result = (PickupService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", PickupService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private ConfigService provideConfigService() {
        ConfigService result = (ConfigService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", ConfigService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

}
