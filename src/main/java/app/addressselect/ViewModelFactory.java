/*
 * Builds the view models for several screens from a SavedStateHandle plus two dependencies drawn
 * from two injected providers; ViewModelFactoryProvider uses createAddressSelectCityViewModel.
 * Each create method calls primaryProvider.get() and then secondaryProvider.get(). It casts the
 * results to the types that view model's constructor takes and returns a new instance.
 */
package app.addressselect;

import analytics.events.AnalyticsTracker;
import androidx.lifecycle.SavedStateHandle;
import app.viewmodel.factory2.CancelledNotPaidViewModel;
import app.viewmodels.providers.CanceledOrderViewModel;
import app.binding3.FailedToPayOrderViewModel;
import catalog.filter.viewmodel.FilterViewModel;
import analytics.api.MapScreenEvents;
import repository.PickupAddressRepository;
import repository2.OrderRepository;
import repository2.ProductRepository;
import app.tracking.EventTracker;

public final class ViewModelFactory {
    /**
     * Raw Provider; depending on the method, its get() result is cast to PickupAddressRepository,
     * ProductRepository or MapScreenEvents.
     */
    private final javax.inject.Provider primaryProvider;
    /**
     * Cast to AnalyticsTracker, EventTracker or OrderRepository, depending on the method calling
     * get().
     */
    private final javax.inject.Provider secondaryProvider;

    /**
     * Stores both providers as given; nothing is fetched until a create method runs.
     */
    public ViewModelFactory(javax.inject.Provider primaryProvider, javax.inject.Provider secondaryProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    /**
     * get() is called afresh on every invocation; if a provider yields an object of another type,
     * the cast throws ClassCastException before any view model exists.
     */
    public final AddressSelectCityViewModel createAddressSelectCityViewModel(SavedStateHandle savedStateHandle) {
        AddressSelectCityViewModel viewModel = new AddressSelectCityViewModel(
            savedStateHandle,
         (PickupAddressRepository) this.primaryProvider.get(),
            (AnalyticsTracker) this.secondaryProvider.get()
        );
        return viewModel;
    }

    public final FilterViewModel createFilterViewModel(SavedStateHandle savedStateHandle) {
        FilterViewModel viewModel = new FilterViewModel(
            savedStateHandle,
         (ProductRepository) this.primaryProvider.get(),
         (EventTracker) this.secondaryProvider.get()
        );
        return viewModel;
    }

    /**
     * This method and the two after it take identical arguments in the same order, differing only
     * in the view model class built.
     */
    public final CanceledOrderViewModel createCanceledOrderViewModel(SavedStateHandle savedStateHandle) {
        CanceledOrderViewModel viewModel = new CanceledOrderViewModel(
            savedStateHandle,
         (MapScreenEvents) this.primaryProvider.get(),
         (OrderRepository) this.secondaryProvider.get()
        );
        return viewModel;
    }

    public final CancelledNotPaidViewModel createCancelledNotPaidViewModel(SavedStateHandle savedStateHandle) {
        CancelledNotPaidViewModel viewModel = new CancelledNotPaidViewModel(
            savedStateHandle,
         (MapScreenEvents) this.primaryProvider.get(),
         (OrderRepository) this.secondaryProvider.get()
        );
        return viewModel;
    }

    public final FailedToPayOrderViewModel createFailedToPayOrderViewModel(SavedStateHandle savedStateHandle) {
        FailedToPayOrderViewModel failedToPayOrderViewModel = new FailedToPayOrderViewModel(
            savedStateHandle,
         (MapScreenEvents) this.primaryProvider.get(),
         (OrderRepository) this.secondaryProvider.get()
        );
        return failedToPayOrderViewModel;
    }
}
