/*
 * Adapts ViewModelCreator to AssistedFactory so that ComponentHolder can register it; create
 * forwards the owner unchanged.
 */
package app.viewmodels;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;
import components.ComponentHolder;

public final class ViewModelFactoryAdapter implements AssistedFactory {
    private final ViewModelCreator creator;

    ViewModelFactoryAdapter(ViewModelCreator creator) {
        this.creator = creator;
    }

    public static ComponentHolder asProvider(ViewModelCreator creator) {
        return ComponentHolder.create(new ViewModelFactoryAdapter(creator));
    }
    @Override
    public f1_2 create(u0_2 owner) {
        // The returned ProductDetailViewModel must be an f1_2 for this method to compile.
        return this.creator.create(owner);
    }
}
