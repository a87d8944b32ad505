/*
 * Forwards each value this androidx Observer receives to its l_2 listener, after touching a screen
 * class picked by an integer selector. Its numbering differs from SelectorObserver's. onChanged
 * switches on the selector and reads that class's INIT_MARKER, or for ProductListFragment and
 * StacksHolderFragment its Companion. It then passes the listener to k_2.g as "$tmp0", invokes it
 * with the value as received, and returns. Only the class touched varies by selector; the listener
 * call is the same in each branch. Cases cover 0 to 28, and any other value goes to default.
 */
package app.catalog.filter3;

import ad.l_2;

import androidx.lifecycle.Observer;

import app.service.k_2;

import core.base.BaseNetworkFragment;
import core.base.BaseNetworkStateFragment;
import catalog.nested.CatalogNestedCategoriesFragment;
import app.delivery.DeliveryTimeDialogFragment;
import catalogfilter2.FilterValueSelectFragment;
import ui.widget.StacksHolderFragment;
import onboarding.OnboardingFragment;
import app.pickuptime.PickupTimeFragment;
import app.catalog2.ProductListFragment;
import app.catalog2.ProductListSearchFragment;

import ru.sysavik.client.nordetra.ui.resolver.NordeTraFragment;
import ru.sysavik.client.main_impl.ui.main.view.MainFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view.PaymentMethodSelectDialogFragment;

public final class SelectorObserverAlt implements Observer {
    /**
     * Set once in the constructor; the same number means a different class here than in
     * SelectorObserver, e.g. 2 is CatalogNestedCategoriesFragment here but
     * FilterValueSelectFragment there.
     */
    public final int selector;
    /**
     * Held without a null check at construction; it is passed to k_2.g each time a value arrives,
     * just before invoke.
     */
    public final l_2 listener;

    /**
     * Both arguments are stored as given; nothing bounds the selector to 0..28, so out-of-range
     * numbers simply land in default.
     */
    public SelectorObserverAlt(int selector, l_2 listener) {
        this.selector = selector;
        this.listener = listener;
    }

    /**
     * All branches share the same three steps after the class read, so the callback sees obj
     * unchanged regardless of selector, even when obj is null.
     */
    @Override
    public final void onChanged(Object obj) {
        // Each case reads a static field of the screen it belongs to, which makes sure that class is initialized.
        switch (this.selector) {

            // Selector 0 alone touches ObserverHostFragment here, whereas SelectorObserver uses
            // both 0 and 1 for it.
            case 0: {
                l_2 callback = this.listener;
                int marker = ObserverHostFragment.INIT_MARKER;
                // invoke is reached only when k_2.g returns normally for the listener.
                k_2.g(callback, "$tmp0");
                // Any return value of invoke is ignored; onChanged itself returns nothing.
                callback.invoke(obj);
            // A return per case keeps one selector from also reading the next case's class.
            return;
            }

            case 1: {
                l_2 callback = this.listener;
                int marker = FilterValueSelectFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selector 2 is the only path touching CatalogNestedCategoriesFragment, a class
            // SelectorObserver never reads.
            case 2: {
                l_2 callback = this.listener;
                int marker = CatalogNestedCategoriesFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selectors 3, 4 and 5 read ProductListFragment.Companion, a companion reference
            // instead of an int marker.
            case 3: {
                l_2 callback = this.listener;
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 4: {
                l_2 callback = this.listener;
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 5: {
                l_2 callback = this.listener;
                ProductListFragment.Companion companion = ProductListFragment.Companion;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selectors 6, 7 and 8 touch ProductListSearchFragment.
            case 6: {
                l_2 callback = this.listener;
                int marker = ProductListSearchFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 7: {
                l_2 callback = this.listener;
                int marker = ProductListSearchFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 8: {
                l_2 callback = this.listener;
                int marker = ProductListSearchFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Worked example: selector 9 reads BaseNetworkFragment here and 10 reads
            // BaseNetworkStateFragment, while SelectorObserver reads those for 8 and 9, so
            // selector 9 touches a different class in each.
            case 9: {
                l_2 callback = this.listener;
                int marker = BaseNetworkFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 10: {
                l_2 callback = this.listener;
                int marker = BaseNetworkStateFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // In SelectorObserver the same NordeTraFragment is reached through selector 10
            // instead.
            case 11: {
                l_2 callback = this.listener;
                int marker = NordeTraFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Cases 11 and 12 both refer to NordeTraFragment.
            case 12: {
                l_2 callback = this.listener;
                int marker = NordeTraFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selectors 13 to 15 all touch MainFragment, one more selector than SelectorObserver
            // uses for it.
            case 13: {
                l_2 callback = this.listener;
                int marker = MainFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 14: {
                l_2 callback = this.listener;
                int marker = MainFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 15: {
                l_2 callback = this.listener;
                int marker = MainFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selectors 16 and 17 read StacksHolderFragment.Companion; SelectorObserver reaches it
            // through 17 and 18.
            case 16: {
                l_2 callback = this.listener;
                StacksHolderFragment.Companion companion = StacksHolderFragment.Companion;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            case 17: {
                l_2 callback = this.listener;
                StacksHolderFragment.Companion companion = StacksHolderFragment.Companion;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selector 18 alone touches OnboardingFragment, which SelectorObserver has no case
            // for.
            case 18: {
                l_2 callback = this.listener;
                int marker = OnboardingFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // From selector 19 to default the mapping is the same as SelectorObserver's: 19 to 25
            // reach OrderCheckoutFragment.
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

            // Selector 26 reaches DeliveryTimeDialogFragment.
            case 26: {
                l_2 callback = this.listener;
                int marker = DeliveryTimeDialogFragment.INIT_MARKER;
                k_2.g(callback, "$tmp0");
                callback.invoke(obj);
            return;
            }

            // Selectors 27 and 28 both reach PaymentMethodSelectDialogFragment.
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

            // Any unmatched int, 29 upward or any negative, reads PickupTimeFragment.INIT_MARKER
            // before the listener is called.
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
