package app.flow.di;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import yb.d_2;

/**
 * Adapter exposing FlowFactory through AssistedFactory, forwarding the saved-state handle.
 */
public final class EnterProfileViewModelFactory implements AssistedFactory {
    private final FlowFactory factory;

    EnterProfileViewModelFactory(FlowFactory flowFactory) {
        this.factory = flowFactory;
    }

    /**
     * Returns the d_2.a wrapper around a fresh adapter built from the given factory.
     */
    public static d_2 createProvider(FlowFactory flowFactory) {
        return d_2.a(new EnterProfileViewModelFactory(flowFactory));
    }

    @Override
    public final f1_2 create(u0_2 handle) {
        // Delegates directly with the same handle.
        return factory.create(handle);
    }
}
