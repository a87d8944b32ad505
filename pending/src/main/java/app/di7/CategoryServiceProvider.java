package app.di7;

import androidx.core.view.h1_2;
import androidx.recyclerview.widget.x_2;

import ru.sysavik.client.network.service.CategoryService;
import ru.sysavik.client.network.service.PaymentService;
import ru.sysavik.client.network.service.ReplacementService;
import ru.sysavik.client.network.service.ServiceFactory;

/**
 * Serves one of three interfaces: 0 category, 1 payment, anything else replacement.
 */
public final class CategoryServiceProvider implements inject.Provider {

    private final h1_2 retrofit;
    private final provider.Provider serviceFactoryProvider;
    public final int serviceIndex;

    @Override
    public final Object get() {
        // Only two explicit cases here; the component passes index 2 for the replacement service,
        // which lands in the default branch.
        switch (serviceIndex) {
            case 0:
                return provideCategoryService();
            case 1:
                return providePaymentService();
            default:
                return provideReplacementService();
        }
    }

    public CategoryServiceProvider(h1_2 retrofit, provider.Provider serviceFactoryProvider, int serviceIndex) {
        this.serviceIndex = serviceIndex;
        this.retrofit = retrofit;
        this.serviceFactoryProvider = serviceFactoryProvider;
    }

    private ReplacementService provideReplacementService() {
        // The result is checked by checkProvided before it is returned.
        ReplacementService result = (ReplacementService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", ReplacementService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private PaymentService providePaymentService() {
        PaymentService result = (PaymentService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", PaymentService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

    private CategoryService provideCategoryService() {
        CategoryService result = (CategoryService) x_2.d(retrofit, (ServiceFactory) serviceFactoryProvider.get(), "serviceFactory", CategoryService.class);
        preconditions.AddressMapper.checkProvided(result);
        return result;
    }

}
