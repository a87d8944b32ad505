/*
 * Builds an OrdersRepayViewModel for each saved-state handle. The static create wraps one instance
 * of this class in a Dagger InstanceFactory, so the graph hands out that same factory object. Each
 * create(handle) asks the two providers for their values only at that moment.
 */
package jaldemex;

import analytics.api.AnalyticsErrorReporter;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;
import repository2.OrderRepository;

/**
 * Creates OrdersRepayViewModel from the orders repository and the crash reporter.
 */
public final class OrdersRepayViewModelFactory implements AssistedFactory {
    private final Provider<OrderRepository> orderRepositoryProvider;
    private final Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider;

    /**
     * The constructor is package-private, so code outside the package obtains this factory only
     * through the static create.
     */
    OrdersRepayViewModelFactory(Provider<OrderRepository> orderRepositoryProvider, Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider) {
        this.orderRepositoryProvider = orderRepositoryProvider;
        this.analyticsErrorReporterProvider = analyticsErrorReporterProvider;
    }

    public static Factory create(Provider<OrderRepository> orderRepositoryProvider, Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider) {
        return InstanceFactory.create(new OrdersRepayViewModelFactory(orderRepositoryProvider, analyticsErrorReporterProvider));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The providers are read on every call rather than at construction, so each view model
        // gets whatever the graph supplies at that time.
        return new OrdersRepayViewModel(handle, orderRepositoryProvider.get(), analyticsErrorReporterProvider.get());
    }
}
