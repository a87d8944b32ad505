/*
 * Wraps a Function1 so it can serve as an androidx.lifecycle l0_2 observer, forwarding each
 * observed value to it untouched. The kind given at construction selects a case from 0 to 28, and
 * anything else goes to the default. Each case reads some fragment's static member, except kind
 * 17, which reads none. Each case then checks the callback and calls it exactly once before
 * returning. The kind numbers here are independent of FunctionObserver's, so the same number can
 * refer to a different fragment in each class.
 */
package app.listeners;

import androidx.lifecycle.l0_2;

import core.base.BaseNetworkFragment;

import app.catalog.filter3.FilterFragment;

import catalogfilter2.FilterValueSelectFragment;

import functions.Function1;

import ui.widget.StacksHolderFragment;

import catalog.nested.CatalogNestedCategoriesFragment;

import onboarding.OnboardingFragment;

import app.productdetail.ui.ProductDetailFragment;

import app.catalog2.ProductListFragment;
import app.catalog2.ProductListSearchFragment;

import ru.sysavik.client.nordetra.ui.resolver.NordeTraFragment;
import ru.sysavik.client.main_impl.ui.main.view.MainFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;

import app.service.Intrinsics;

/**
 * Instances are immutable after construction: the final kind and callback decide the behaviour for
 * every value the instance receives.
 */
public final class ResultObserver implements l0_2 {

    /**
     * Receives each emitted value as a plain Object and passes that same reference on. No result
     * is returned, and nothing is stored between calls.
     */
    @Override
    public final void a(Object t) {
        // Every kind forwards the observed value to the wrapped callback.
        switch (kind) {
            // Kinds 0 and 1 both read CatalogFragment2.VALUE and then behave identically.
            case 0: {
                int value = CatalogFragment2.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                // Returning here keeps the switch from falling through into case 1, which would
                // invoke the callback twice for one value.
                return;
            }
            case 1: {
                int value = CatalogFragment2.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            // Kind 2 reads FilterFragment.VALUE here, while kind 2 in FunctionObserver reads
            // CatalogFragment2.VALUE, so kind numbers must not be copied between the two classes.
            case 2: {
                int value = FilterFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 3: {
                int value = FilterFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            // Kind 4 reads FilterValueSelectFragment.VALUE, and kind 5 reads
            // CatalogNestedCategoriesFragment.VALUE; only this class references the
            // nested-categories fragment.
            case 4: {
                int value = FilterValueSelectFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 5: {
                int value = CatalogNestedCategoriesFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 6: {
                int value = ProductDetailFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 7: {
                int value = ProductDetailFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 8: {
                int value = ProductDetailFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 9: {
                // Kinds 9 to 12 touch ProductListFragment.Companion instead of an int constant;
                // the value handed on is still t.
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 10: {
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 11: {
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 12: {
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 13: {
                int value = ProductListSearchFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 14: {
                int value = ProductListSearchFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 15: {
                int value = ProductListSearchFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 16: {
                int value = BaseNetworkFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            // Kind 17 has no static read and only performs the check and the invoke.
            case 17: {
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 18: {
                int value = NordeTraFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 19: {
                int value = NordeTraFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 20: {
                int value = MainFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 21: {
                int value = MainFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 22: {
                int value = MainFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 23: {
                // Kind 23 is the only case that reads StacksHolderFragment.Companion.
                StacksHolderFragment.Companion companion = StacksHolderFragment.Companion;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 24: {
                int value = OnboardingFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 25: {
                int value = OrderCheckoutFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 26: {
                int value = OrderCheckoutFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 27: {
                int value = OrderCheckoutFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            case 28: {
                int value = OrderCheckoutFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
            // Kinds above 28 or below 0 reach this branch and act like kind 28, reading
            // OrderCheckoutFragment.VALUE. Kind 99 therefore still invokes the callback exactly
            // once.
            default: {
                int value = OrderCheckoutFragment.VALUE;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(t);
                return;
            }
        }
    }

    /**
     * Chosen once by the creator; values 25 to 28 and every out-of-range value end up reading the
     * same OrderCheckoutFragment member.
     */
    public final int kind;

    /**
     * The target for each observed value. It is not checked when stored, only when a runs.
     */
    public final Function1 callback;

    /**
     * Stores both arguments as given, with no range check on kind and no null check on callback.
     */
    public ResultObserver(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }
}
