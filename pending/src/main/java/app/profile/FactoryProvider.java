/*
 * Adapts ViewModelFactories to AssistedFactory. The static create wraps a new adapter through
 * d_2.a, and each create(u0_2) call delegates to createOrderModel, whose AnalyticsViewModel is
 * returned as an f1_2.
 */
package app.profile;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import yb.d_2;

public final class FactoryProvider implements AssistedFactory {
    private final ViewModelFactories factory;

    FactoryProvider(ViewModelFactories sessionCreator) {
        this.factory = sessionCreator;
    }

    public static d_2 create(ViewModelFactories factory) {
        return d_2.a(new FactoryProvider(factory));
    }

    @Override
    public final f1_2 create(u0_2 objectGraph) {
        return factory.createOrderModel(objectGraph);
    }
}
