/*
 * Adapts a SearchFactory to the AssistedFactory interface, so each owner passed to create gets the
 * screen built by createReviewScreen; the static create passes a new binder to d_2.a.
 */
package app.dispatch;

import androidx.lifecycle.f1_2;
import androidx.lifecycle.u0_2;

import app.search.SearchFactory;
import app.viewmodel.AssistedFactory;

import yb.d_2;

public final class DispatchViewModelBinder implements AssistedFactory {

    private final SearchFactory searchFactory;

    DispatchViewModelBinder(SearchFactory searchFactory) {
        this.searchFactory = searchFactory;
    }

    public static d_2 create(SearchFactory searchFactory) {
        return d_2.a(new DispatchViewModelBinder(searchFactory));
    }

    @Override
    public f1_2 create(u0_2 owner) {
        // Returns whatever the SearchFactory builds, with no caching, so each call yields its own
        // result.
        return searchFactory.createReviewScreen(owner);
    }
}
