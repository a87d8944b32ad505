package pickup;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import pickupstate.PickupStateViewModelFactory;

/**
 * Holds the pickup-state view model factory so a view model map can key it by class.
 */
public final class PickupStateFactory {

    private PickupStateFactory() {
    }

    public static Factory create(PickupStateViewModelFactory factory) {
        return InstanceFactory.create(factory);
    }
}
