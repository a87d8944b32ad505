/*
 * Adapts a ClickPresenter to the AssistedFactory interface, and each create(u0_2) call is
 * delegated to the presenter's createViewModel with the same argument.
 */
package app.di9;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.viewmodel.AssistedFactory;

import app.presenter.ClickPresenter;

import yb.d_2;

public final class ViewModelFactory implements AssistedFactory {
    private final ClickPresenter delegate;

    ViewModelFactory(ClickPresenter presenter) {
        this.delegate = presenter;
    }

    /**
     * The constructor is package-private, so code outside app.di9 gets an instance only through
     * this method, which wraps it with d_2.a.
     */
    public static d_2 create(ClickPresenter presenter) {
        return d_2.a(new ViewModelFactory(presenter));
    }

    @Override
    public final f1_2 create(u0_2 state) {
        return this.delegate.createViewModel(state);
    }
}
