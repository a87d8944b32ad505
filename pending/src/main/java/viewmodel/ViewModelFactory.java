/*
 * Builds a new ViewModelImpl from each u0_2 handle it receives; wrap puts a fresh factory for the
 * given owner inside ComponentHolder.create.
 */
package viewmodel;

import androidx.core.view.h1_2;
import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.address.analytics.ComponentHolder;

import app.viewmodel.AssistedFactory;

public final class ViewModelFactory implements AssistedFactory {
    private final h1_2 owner;

    ViewModelFactory(h1_2 owner) {
        this.owner = owner;
    }

    public static ComponentHolder wrap(h1_2 owner) {
        return ComponentHolder.create(new ViewModelFactory(owner));
    }

    @Override
    public final f1_2 create(u0_2 savedStateHandle) {
        // Throws NullPointerException if the factory was built with a null owner.
        owner.getClass();
        return new ViewModelImpl(savedStateHandle);
    }
}
