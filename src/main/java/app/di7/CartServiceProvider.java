/*
 * Provider class reused for four order-flow service interfaces, picked by an index fixed at
 * construction: 0 cart, 1 order, 2 promo, and any other value work time. Each branch asks the
 * network module to create the interface from the current service factory and rejects a null
 * result.
 */
package app.di7;

import dagger.internal.Preconditions;

import ru.sysavik.client.network.service.CartService;
import ru.sysavik.client.network.service.OrderService;
import ru.sysavik.client.network.service.PromoService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.WorkTimeService;

public final class CartServiceProvider implements javax.inject.Provider {

    private final NetworkModule retrofit;
    private final javax.inject.Provider serviceFactoryProvider;
    public final int serviceIndex;

    @Override
    public final Object get() {
        // Example: the component builds one instance with 3, which matches no case and falls to
        // the default branch, yielding WorkTimeService; a negative index would do the same.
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

    public CartServiceProvider(NetworkModule retrofit, javax.inject.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private WorkTimeService provideWorkTimeService() {
        // The cast to the requested interface throws ClassCastException if provideService returns
        // another type.
        WorkTimeService result = (WorkTimeService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), WorkTimeService.class);
        // Throws NullPointerException on a null service, as every branch here does.
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private PromoService providePromoService() {
        PromoService result = (PromoService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), PromoService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private OrderService provideOrderService() {
        OrderService result = (OrderService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), OrderService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private CartService provideCartService() {
        CartService result = (CartService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), CartService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

}
