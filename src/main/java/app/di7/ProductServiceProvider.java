/*
 * Provider class reused for three service interfaces, picked by an index fixed at construction: 0
 * Diginetica, 1 product, and any other value sort. Which service factory it uses is up to the
 * caller: the component hands index 0 the factory on the Diginetica URL and the others the main
 * one.
 */
package app.di7;

import dagger.internal.Preconditions;

import ru.sysavik.client.network.service.DigineticaService;
import ru.sysavik.client.network.service.ProductService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.SortService;

public final class ProductServiceProvider implements javax.inject.Provider {

    private final NetworkModule retrofit;
    private final javax.inject.Provider serviceFactoryProvider;
    public final int serviceIndex;

    @Override
    public final Object get() {
        // With index 2, as the component passes for SortService, no case matches and the default
        // branch runs.
        switch (serviceIndex) {
            case 0:
                return provideDigineticaService();
            case 1:
                return provideProductService();
            default:
                return provideSortService();
        }
    }

    public ProductServiceProvider(NetworkModule retrofit, javax.inject.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private SortService provideSortService() {
        SortService result = (SortService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), SortService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private ProductService provideProductService() {
        ProductService result = (ProductService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), ProductService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private DigineticaService provideDigineticaService() {
        // Created from whichever factory the constructor received, so the URL is decided by the
        // component, not here.
        DigineticaService result = (DigineticaService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), DigineticaService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
