/*
 * Creates screen view models from a SavedStateHandle plus one dependency taken from a single
 * injected provider. Each method calls get() again on every invocation and casts the result to the
 * type its view model needs. createScreenViewModel is the path that ScreenViewModelFactory uses.
 */
package app.changedorder;

import androidx.lifecycle.SavedStateHandle;

import app.viewmodel.binding.CartViewModel;

import app.profile.soon.SoonCreateCardViewModel;

import promo.ui.viewmodel.PromoErrorViewModel;

import callbacks.PhoneScreenCallbacks;

import eventtracking.EventTracker;

import inject.Provider;

import repository2.OrderRepository;

public final class ScreenViewModelProvider {
    private final Provider provider;

    public ScreenViewModelProvider(Provider provider2) {
        this.provider = provider2;
    }

    public final PromoErrorViewModel createCatalogViewModel(SavedStateHandle savedStateHandle) {
        // The same provider is cast to a different type in each method, so it must supply the type
        // for whichever method is called; otherwise a ClassCastException is thrown here.
        EventTracker eventTracker = (EventTracker) this.provider.get();
        return new PromoErrorViewModel(savedStateHandle, eventTracker);
    }

    public final CartViewModel createCartViewModel(SavedStateHandle savedStateHandle) {
        PhoneScreenCallbacks callbacks = (PhoneScreenCallbacks) this.provider.get();
        return new CartViewModel(savedStateHandle, callbacks);
    }

    public final SoonCreateCardViewModel createChatViewModel(SavedStateHandle savedStateHandle) {
        PhoneScreenCallbacks callbacks = (PhoneScreenCallbacks) this.provider.get();
        return new SoonCreateCardViewModel(savedStateHandle, callbacks);
    }

    public final ChangedOrderViewModel createScreenViewModel(SavedStateHandle savedStateHandle) {
        OrderRepository orderRepository = (OrderRepository) this.provider.get();
        return new ChangedOrderViewModel(savedStateHandle, orderRepository);
    }
}
