/*
 * Adapts a ViewModelFactory to the xm.a_2 interface: a forwards the given SavedStateHandle to the
 * factory and returns the new AddressSelectCityViewModel it builds, while createProvider passes a
 * fresh adapter to d_2.a and returns the result.
 */
package app.addressselect;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import yb.d_2;

public final class ViewModelFactoryProvider implements xm.a_2 {
    private final ViewModelFactory factory;

    public static d_2 createProvider(ViewModelFactory viewModelFactory) {
        return d_2.a(new ViewModelFactoryProvider(viewModelFactory));
    }

    @Override
    public final ViewModel a(SavedStateHandle savedStateHandle) {
        return this.factory.createAddressSelectCityViewModel(savedStateHandle);
    }

    ViewModelFactoryProvider(ViewModelFactory viewModelFactory) {
        this.factory = viewModelFactory;
    }
}
