/*
 * Builds one of four view models from a handle plus the objects returned by two providers fixed at
 * construction. Each create method calls get on both providers on every call and casts the results
 * to that view model's own dependency types. So a given instance only works with the methods whose
 * types its providers actually yield.
 */
package app.catalog.category2;

import androidx.lifecycle.u0_2;

import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import app.address.analytics.AddressAnalyticsListener;
import app.config.AppConfig;
import changepickuptime.ChangePickupTimeViewModel;
import jaldemex.OrdersRepayViewModel;
import repository2.BannerRepository;
import repository2.OrderRepository;
import viewmodels.ConfigViewModel;
import inject.Provider;

public final class ViewModelFactories {

    /**
     * Supplies the argument after the handle; its expected type varies by method, for example
     * BannerRepository in createPresenter but MapScreenEvents in createModelFactory.
     */
    private final inject.Provider firstProvider;
    private final Provider secondProvider;

    public ViewModelFactories(Provider provider, Provider provider3) {
        firstProvider = provider;
        secondProvider = provider3;
    }

    public final ChangePickupTimeViewModel createPresenter(u0_2 handle) {
        return new ChangePickupTimeViewModel(handle, (BannerRepository) firstProvider.get(), (MapScreenEvents) secondProvider.get());
    }

    public final OrdersRepayViewModel createListViewModel(u0_2 handle) {
        return new OrdersRepayViewModel(handle, (OrderRepository) firstProvider.get(), (AnalyticsErrorReporter) secondProvider.get());
    }

    public final ConfigViewModel createReviewViewModel(u0_2 handle) {
        return new ConfigViewModel(handle, (AppConfig) firstProvider.get(), (MapScreenEvents) secondProvider.get());
    }

    /**
     * ScreenViewModelFactory.create calls this method; if either provider yields an object of
     * another type, the cast throws ClassCastException.
     */
    public final CategorySelectionViewModel createModelFactory(u0_2 handle) {
        return new CategorySelectionViewModel(handle, (MapScreenEvents) firstProvider.get(), (AddressAnalyticsListener) secondProvider.get());
    }
}
