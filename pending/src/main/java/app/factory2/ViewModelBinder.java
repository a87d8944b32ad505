/*
 * Adapts a FactoryHolder to AssistedFactory: create hands each owner to createCatalog, and the
 * static create passes a new binder to d_2.a.
 */
package app.factory2;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;

import yb.d_2;

public final class ViewModelBinder implements AssistedFactory {

    private final FactoryHolder factoryHolder;

    ViewModelBinder(FactoryHolder factoryHolder) {
        this.factoryHolder = factoryHolder;
    }

    public static d_2 create(FactoryHolder factoryHolder) {
        return d_2.a(new ViewModelBinder(factoryHolder));
    }

    @Override
    public f1_2 create(u0_2 owner) {
        // Needs a FactoryHolder built with the three-provider constructor, because createCatalog
        // casts all three fields to Provider.
        return factoryHolder.createCatalog(owner);
    }
}
