package pickupstate;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import pickup.PickupStateViewModel;

/**
 * Creates PickupStateViewModel from the saved state alone; it takes nothing from the app graph.
 */
public final class PickupStateViewModelFactory implements AssistedFactory {

    @Override
    public ViewModel create(SavedStateHandle handle) {
        return new PickupStateViewModel(handle);
    }
}
