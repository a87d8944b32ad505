package app.di7;

import androidx.core.view.h1_2;
import androidx.recyclerview.widget.x_2;

import ru.sysavik.client.network.service.DigineticaService;
import ru.sysavik.client.network.service.ProductService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.SortService;

/**
 * Serves one of three interfaces: 0 Diginetica, 1 product, anything else sort.
 */
public final class ProductServiceProvider implements inject.Provider {

    private final h1_2 retrofit;
    private final provider.Provider serviceFactoryProvider;
    public final int serviceIndex;

    @Override
    public final Object get() {
        // The component builds the Diginetica service from a separate factory provider, so index 0
        // on the shared one would produce a service bound to a different base URL.
        switch (serviceIndex) {
            case 0:
                return provideDigineticaService();
            case 1:
                return provideProductService();
            default:
                return provideSortService();
        }
    }

    public ProductServiceProvider(h1_2 retrofit, provider.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private SortService provideSortService() {
        // The result is checked before it is returned.
        SortService result = (SortService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", SortService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private ProductService provideProductService() {
        ProductService result = (ProductService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", ProductService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private DigineticaService provideDigineticaService() {
        DigineticaService result = (DigineticaService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", DigineticaService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }
}
