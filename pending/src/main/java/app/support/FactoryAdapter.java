package app.support;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.factory2.FactoryHolder;
import app.viewmodel.AssistedFactory;

import yb.d_2;

/**
 * Adapts FactoryHolder to AssistedFactory. Every create call hands the extras to createSearch.
 */
public final class FactoryAdapter implements AssistedFactory {
    private final FactoryHolder delegate;

    FactoryAdapter(FactoryHolder delegate) {
        this.delegate = delegate;
    }

    public static d_2 create(FactoryHolder delegate) {
        return d_2.a(new FactoryAdapter(delegate));
    }

    @Override
    public final f1_2 create(u0_2 extras) {
        return delegate.createSearch(extras);
    }
}
