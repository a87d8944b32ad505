/*
 * Adapts ViewModelFactories to AssistedFactory: each create call forwards the extras to
 * createSessionModel and returns its result. The static create puts a new adapter into d_2.a.
 */
package app.replacement;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.profile.ViewModelFactories;
import app.viewmodel.AssistedFactory;

import yb.d_2;

public final class ViewModelFactoryAdapter implements AssistedFactory {
    private final ViewModelFactories delegate;

    ViewModelFactoryAdapter(ViewModelFactories delegate) {
        this.delegate = delegate;
    }

    public static d_2 create(ViewModelFactories delegate) {
        return d_2.a(new ViewModelFactoryAdapter(delegate));
    }

    @Override
    public final f1_2 create(u0_2 extras) {
        return delegate.createSessionModel(extras);
    }
}
