/*
 * Adapts SessionFactory to the AssistedFactory interface, so a caller holding only that interface
 * gets a BaseProductListCategoryViewModel for a SavedStateHandle; toProvider wraps a new holder
 * with d_2.a.
 */
package app.search.state;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import yb.d_2;

public final class SessionFactoryHolder implements AssistedFactory {
    private final SessionFactory factory;

    SessionFactoryHolder(SessionFactory factory) {
        this.factory = factory;
    }

    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return factory.create(handle);
    }

    public static d_2 toProvider(SessionFactory factory) {
        return d_2.a(new SessionFactoryHolder(factory));
    }
}
