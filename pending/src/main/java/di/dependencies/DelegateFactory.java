package di.dependencies;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import holder.ComponentHolder;

/**
 * Assisted factory that forwards view model creation to FactoryArgs.
 */
public final class DelegateFactory implements AssistedFactory {

    private final FactoryArgs dependencies;

    DelegateFactory(FactoryArgs dependencies) {
        this.dependencies = dependencies;
    }

    public static ComponentHolder createProvider(FactoryArgs dependencies) {
        return ComponentHolder.create(new DelegateFactory(dependencies));
    }

    @Override
    public f1_2 create(u0_2 handle) {
        // A new ModelDelegate is built per call, with dependencies resolved at that time.
        return dependencies.createViewModel(handle);
    }
}
