/*
 * Forwards each value this androidx Observer receives to a stored l_2 listener, after touching a
 * screen class chosen by an integer selector. The selector and listener are fixed at construction.
 * onChanged switches on the selector and reads that class's INIT_MARKER, or for
 * StacksHolderFragment its Companion. It then hands the listener to k_2.g with the name "$tmp0",
 * calls listener.invoke with the value unchanged, and returns. The value delivered never depends
 * on the selector; only the class touched beforehand does. Selectors 0 to 28 have their own cases,
 * and any other int, negative ones included, falls to default.
 */
package app.catalog.filter3;

import ad.l_2;

import androidx.lifecycle.Observer;

import app.service.k_2;

import core.base.BaseNetworkFragment;
import core.base.BaseNetworkStateFragment;
import app.viewmodel.factory2.CancelledNotPaidFragment;
import app.viewmodels.providers.CanceledOrderFragment;
import app.changedorder.ChangedOrderDialog;
import app.delivery.DeliveryTimeDialogFragment;
import app.binding3.FailedToPayOrderFragment;
import catalogfilter2.FilterValueSelectFragment;
import ui.widget.StacksHolderFragment;
import app.pickuptime.PickupTimeFragment;
import app.productdetail.ui.ProductDetailFragment;
import app.productdetail.ui.ProductFullImageFragment;

import ru.sysavik.client.nordetra.ui.resolver.NordeTraFragment;
import ru.sysavik.client.main_impl.ui.main.view.MainFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view.PaymentMethodSelectDialogFragment;

public final class SelectorObserver implements Observer {
    /**
     * Public and final, so it cannot change after construction; a value outside 0..28, such as 29
     * or -1, takes the default branch.
     */
    public final int selector;
    /**
     * Receives every observed value via invoke; the constructor stores it without any check, and
     * it goes through k_2.g only at the moment a value arrives.
     */
    public final l_2 listener;

    /**
     * No validation happens here, so a selector meant for SelectorObserverAlt builds an observer
     * that touches a different screen class, since the two classes number their cases differently.
     */
    public SelectorObserver(int selector, l_2 listener) {
        this.selector = selector;
        this.listener = listener;
    }

    /**
     * The switch only decides which static member is read; in all branches the listener check, the
     * invoke and the return follow in the same order, so obj, null included, reaches the listener
     * as is.
     */
    @Override
    public final void onChanged(Object obj) {
        // Each case reads a static field of the screen it belongs to, which makes sure that class is initialized.
        switch (this.selector) {

            // Cases 0 and 1 both touch ObserverHostFragment, the class from this package, so they
            // behave identically.
            case 0: {
                l_2 callback = this.listener;
                int marker = ObserverHostFragment.INIT_MARKER;
                // The listener goes through k_2.g labelled "$tmp0" before use, so the call to
                // invoke runs only if k_2.g returns normally.
                k_2.g(callback, "$tmp0");
                // Passes the observed value through untouched; whatever invoke returns is
                // discarded.
                callback.invoke(obj);
            // Each case ends in its own return, so no branch falls through into the next one's
            // class read.
            return;
            }

            case 1: {
                l_2 callback = this.listener;
                int marker = ObserverHostFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selector 2 maps to FilterValueSelectFragment here but to
            // CatalogNestedCategoriesFragment in SelectorObserverAlt.
            case 2: {
                l_2 callback = this.listener;
                int marker = FilterValueSelectFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Four selectors, 3 through 6, all touch ProductDetailFragment.
            case 3: {
                l_2 callback = this.listener;
                int marker = ProductDetailFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 4: {
                l_2 callback = this.listener;
                int marker = ProductDetailFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 5: {
                l_2 callback = this.listener;
                int marker = ProductDetailFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 6: {
                l_2 callback = this.listener;
                int marker = ProductDetailFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 7: {
                l_2 callback = this.listener;
                int marker = ProductFullImageFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Worked example: selector 8 reads BaseNetworkFragment and 9 reads
            // BaseNetworkStateFragment here, while SelectorObserverAlt uses 9 and 10 for those two
            // classes.
            case 8: {
                l_2 callback = this.listener;
                int marker = BaseNetworkFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 9: {
                l_2 callback = this.listener;
                int marker = BaseNetworkStateFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selector 10 is the only one here touching NordeTraFragment; SelectorObserverAlt uses
            // both 11 and 12 for it.
            case 10: {
                l_2 callback = this.listener;
                int marker = NordeTraFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selectors 11 to 14 each touch one class: CanceledOrderFragment,
            // CancelledNotPaidFragment, ChangedOrderDialog and FailedToPayOrderFragment in that
            // order.
            case 11: {
                l_2 callback = this.listener;
                int marker = CanceledOrderFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 12: {
                l_2 callback = this.listener;
                int marker = CancelledNotPaidFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 13: {
                l_2 callback = this.listener;
                int marker = ChangedOrderDialog.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 14: {
                l_2 callback = this.listener;
                int marker = FailedToPayOrderFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selectors 15 and 16 both touch MainFragment.
            case 15: {
                l_2 callback = this.listener;
                int marker = MainFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 16: {
                l_2 callback = this.listener;
                int marker = MainFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selectors 17 and 18 read StacksHolderFragment.Companion, an object reference rather
            // than an int marker, but still before the listener runs.
            case 17: {
                l_2 callback = this.listener;
                StacksHolderFragment.Companion companion = StacksHolderFragment.Companion;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 18: {
                l_2 callback = this.listener;
                StacksHolderFragment.Companion companion = StacksHolderFragment.Companion;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selectors 19 through 25, seven in all, touch OrderCheckoutFragment; from here to
            // default the mapping matches SelectorObserverAlt.
            case 19: {
                l_2 callback = this.listener;
                int marker = OrderCheckoutFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 20: {
                l_2 callback = this.listener;
                int marker = OrderCheckoutFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 21: {
                l_2 callback = this.listener;
                int marker = OrderCheckoutFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 22: {
                l_2 callback = this.listener;
                int marker = OrderCheckoutFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 23: {
                l_2 callback = this.listener;
                int marker = OrderCheckoutFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 24: {
                l_2 callback = this.listener;
                int marker = OrderCheckoutFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 25: {
                l_2 callback = this.listener;
                int marker = OrderCheckoutFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selector 26 alone touches DeliveryTimeDialogFragment.
            case 26: {
                l_2 callback = this.listener;
                int marker = DeliveryTimeDialogFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selectors 27 and 28 both touch PaymentMethodSelectDialogFragment.
            case 27: {
                l_2 callback = this.listener;
                int marker = PaymentMethodSelectDialogFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 28: {
                l_2 callback = this.listener;
                int marker = PaymentMethodSelectDialogFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Catches 29 and any other unmatched int, such as -1 or 100, reading
            // PickupTimeFragment.INIT_MARKER before forwarding the value.
            default: {
                l_2 callback = this.listener;
                int marker = PickupTimeFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }
        }
    }
}
