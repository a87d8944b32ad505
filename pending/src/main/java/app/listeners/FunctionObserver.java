/*
 * Adapts a Function1 callback to the androidx.lifecycle l0_2 observer interface, so each value
 * handed to a(Object) reaches the callback unchanged. The integer kind set in the constructor
 * picks one of 29 numbered cases or the default. Every case does the same null check and a single
 * invoke. Cases differ only in which fragment or tab class's static member, if any, they read
 * first. Both fields are final, so an instance keeps the kind and callback it was built with for
 * its whole life.
 */
package app.listeners;

import androidx.lifecycle.l0_2;

import core.base.BaseNetworkStateFragment;

import app.catalog.category2.CategorySelectionDialogFragment;

import app.catalog.filter3.FilterFragment;

import app.catalog.filter2.FilterManagerFragment;

import catalogfilter2.FilterValueSelectFragment;

import functions.Function1;

import app.productdetail.ui.ProductDetailFragment;
import app.productdetail.ui.ProductFullImageFragment;

import app.catalog2.ProductListFragment;
import app.catalog2.ProductListSearchFragment;

import ru.sysavik.client.nordetra.ui.resolver.NordeTraFragment;
import ru.sysavik.client.main_impl.ui.main.view.MainFragment;

import app.service.Intrinsics;

import tabs.TabIds;

/**
 * Holds no state beyond its two final fields, so one instance can be registered once and called
 * any number of times with the same behaviour each time.
 */
public final class FunctionObserver implements l0_2 {

    /**
     * Called with each observed value; t is neither inspected nor cast here, so a value of the
     * wrong type only fails inside the callback.
     */
    @Override
    public final void a(Object t) {
        // Every kind forwards the observed value to the wrapped callback.
        switch (kind) {
            // Kinds 0 to 3 all read CatalogFragment2.VALUE and are otherwise identical, so which
            // of the four a caller passes makes no difference to the outcome.
            case 0: {
                int value = CatalogFragment2.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                // Each case ends in return; without it, control would fall into the next case and
                // invoke the callback a second time for the same value.
                return;
            }
            case 1: {
                int value = CatalogFragment2.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 2: {
                int value = CatalogFragment2.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 3: {
                int value = CatalogFragment2.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            // Kind 4 is the only one that reads FilterManagerFragment.VALUE; kinds 5 and 6 read
            // FilterFragment.VALUE instead.
            case 4: {
                int value = FilterManagerFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 5: {
                int value = FilterFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 6: {
                int value = FilterFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 7: {
                int value = FilterValueSelectFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 8: {
                int value = FilterValueSelectFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 9: {
                int value = ProductDetailFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 10: {
                int value = ProductDetailFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 11: {
                int value = ProductDetailFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 12: {
                int value = ProductDetailFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 13: {
                int value = ProductFullImageFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 14: {
                // Kinds 14 to 18 read the ProductListFragment.Companion object rather than an int
                // field; the callback still receives t, not this local.
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 15: {
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 16: {
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 17: {
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 18: {
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 19: {
                int value = ProductListSearchFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 20: {
                int value = ProductListSearchFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 21: {
                int value = ProductListSearchFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 22: {
                int value = ProductListSearchFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 23: {
                int value = CategorySelectionDialogFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 24: {
                int value = TabIds.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 25: {
                int value = BaseNetworkStateFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 26: {
                // Kind 26 reads no static member and goes straight to the check and the invoke.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 27: {
                int value = NordeTraFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 28: {
                int value = MainFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            // Any kind outside 0 to 28, negative values included, lands here and behaves exactly
            // like kind 28 by reading MainFragment.VALUE. For example, kind 40 or kind -1 still
            // invokes the callback once.
            default: {
                int value = MainFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
        }
    }

    /**
     * Fixed at construction and read on every call to a; only the values 0 to 28 select a distinct
     * case.
     */
    public final int kind;

    /**
     * The constructor stores this without any check; the check under the label $tmp0 runs inside a
     * on every observed value.
     */
    public final Function1 callback;

    /**
     * Takes the kind first and the callback second, matching the order in which a uses them.
     */
    public FunctionObserver(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }
}
