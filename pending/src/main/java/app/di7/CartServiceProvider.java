package app.di7;

import androidx.core.view.h1_2;
import androidx.recyclerview.widget.x_2;

import ru.sysavik.client.network.service.CartService;
import ru.sysavik.client.network.service.OrderService;
import ru.sysavik.client.network.service.PromoService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.WorkTimeService;

/**
 * Serves one of four cart-related interfaces: 0 cart, 1 order, 2 promo, anything else work time.
 */
public final class CartServiceProvider implements inject.Provider {

    private final h1_2 retrofit;
    private final provider.Provider serviceFactoryProvider;
    public final int serviceIndex;

    @Override
    public final Object get() {
        // The default branch covers index 3 and also every unexpected value, so an out-of-range
        // index silently gives the work time service.
        switch (serviceIndex) {
            case 0:
                return provideCartService();
            case 1:
                return provideOrderService();
            case 2:
                return providePromoService();
            default:
                return provideWorkTimeService();
        }
    }

    public CartServiceProvider(h1_2 retrofit, provider.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private WorkTimeService provideWorkTimeService() {
        // The casts assume the factory provider yields a ServiceFactory; any other type fails with
        // ClassCastException.
        WorkTimeService result = (WorkTimeService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", WorkTimeService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private PromoService providePromoService() {
        PromoService result = (PromoService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", PromoService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private OrderService provideOrderService() {
        OrderService result = (OrderService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", OrderService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private CartService provideCartService() {
        CartService result = (CartService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", CartService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

}
