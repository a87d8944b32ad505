/*
 * Provider class reused for three service interfaces, picked by an index fixed at construction: 0
 * category, 1 payment, and any other value replacement. Each branch has the network module create
 * the interface from the service factory current at that call and rejects null.
 */
package app.di7;

import dagger.internal.Preconditions;

import ru.sysavik.client.network.service.CategoryService;
import ru.sysavik.client.network.service.PaymentService;
import ru.sysavik.client.network.service.ReplacementService;
import ru.sysavik.client.network.service.ServiceFactory;

public final class CategoryServiceProvider implements javax.inject.Provider {

    private final NetworkModule retrofit;
    private final javax.inject.Provider serviceFactoryProvider;
    /**
     * Public and final, so the choice cannot change after construction.
     */
    public final int serviceIndex;

    @Override
    public final Object get() {
        // The component passes 0, 1 and 2; 2, like any value but 0 or 1, falls to the default and
        // yields ReplacementService.
        switch (serviceIndex) {
            case 0:
                return provideCategoryService();
            case 1:
                return providePaymentService();
            default:
                return provideReplacementService();
        }
    }

    public CategoryServiceProvider(NetworkModule retrofit, javax.inject.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private ReplacementService provideReplacementService() {
        ReplacementService result = (ReplacementService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), ReplacementService.class);
        // Dagger's check throws NullPointerException when the module returns null instead of a
        // service.
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private PaymentService providePaymentService() {
        PaymentService result = (PaymentService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), PaymentService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

    private CategoryService provideCategoryService() {
        CategoryService result = (CategoryService) retrofit.provideService((ServiceFactory) serviceFactoryProvider.get(), CategoryService.class);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }

}
