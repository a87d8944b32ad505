package app.addressselector.viewmodel;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.di.ComponentHolder;
import app.viewmodel.AssistedFactory;

import calderia.ViewModelCreator;

/**
 * Adapts a ViewModelCreator to AssistedFactory.
 */
public final class ViewModelFactory implements AssistedFactory {
    private final ViewModelCreator factory;

    ViewModelFactory(ViewModelCreator viewModelCreator) {
        this.factory = viewModelCreator;
    }

    /**
     * Wraps a new factory in a ComponentHolder for injection.
     */
    public static ComponentHolder create(ViewModelCreator viewModelCreator) {
        return ComponentHolder.of(new ViewModelFactory(viewModelCreator));
    }

    @Override // app.viewmodel.AssistedFactory
    public f1_2 create(u0_2 handle) {
        return this.factory.create(handle);
    }
}
