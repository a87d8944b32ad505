package app.search.state;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import yb.d_2;

public final class ReaderFactoryHolder implements AssistedFactory {
    private final ReaderFactory factory;

    ReaderFactoryHolder(ReaderFactory factory) {
        this.factory = factory;
    }

    /**
     * Delegates each call to ReaderFactory.create.
     */
    @Override
    public final ViewModel create(SavedStateHandle handle) {
        return factory.create(handle);
    }

    public static d_2 toProvider(ReaderFactory factory) {
        return d_2.a(new ReaderFactoryHolder(factory));
    }
}
