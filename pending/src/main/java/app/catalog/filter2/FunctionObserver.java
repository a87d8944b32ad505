/*
 * Adapts an l_2 function to l0_2 so that each value delivered through a(Object) is forwarded to
 * that function. One class serves many screens: the integer tag chosen at construction picks a
 * switch case, and each case reads a static field of some screen class before forwarding. All
 * cases end the same way: the function is passed with the label "$tmp0" to k_2.g and then invoked
 * with the delivered object. Tags outside 0 to 28 fall into the default case.
 */
package app.catalog.filter2;

import ad.l_2;

import androidx.lifecycle.l0_2;

import app.service.k_2;

import ru.sysavik.client.nordetra.ui.resolver.NordeTraFragment;
import ru.sysavik.client.main_impl.ui.main.view.MainFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;

import tabs.TabIds;
import livedata.SingleLiveEvent;
import ui.widget.StacksHolderFragment;
import app.catalog.filter3.FilterFragment;
import catalogfilter2.FilterValueSelectFragment;
import catalog.nested.CatalogNestedCategoriesFragment;
import app.productdetail.ui.ProductDetailFragment;
import core.base.BaseFragment;
import app.catalog2.ProductListFragment;
import app.catalog2.ProductListSearchFragment;
import app.catalog.category2.CategorySelectionDialogFragment;
import onboarding.OnboardingFragment;
import content.ContentFragment;

public final class FunctionObserver implements l0_2 {
    /**
     * Selects the switch case in a(Object); it is final and set once, so a given instance always
     * takes the same branch.
     */
    public final int tag;
    /**
     * The callback that receives every delivered object; the same instance is invoked on each
     * delivery.
     */
    public final l_2 function;

    /**
     * Accepts any tag without checking its range; values other than 0 to 28 are handled by the
     * default case rather than rejected.
     */
    public FunctionObserver(int tag, l_2 function) {
        this.tag = tag;
        this.function = function;
    }

    /**
     * Runs once per delivered object; obj is handed to the function as is, whatever its type or
     * value, and each branch returns right after that single call.
     */
    @Override
    public final void a(Object obj) {
        switch (tag) {
            // Tags 0 to 3 belong to the filter and category screens; each reads that screen's
            // Companion field, then forwards obj exactly as every other case does.
            case 0: {
                final l_2 tmp0 = this.function;
                int companion = FilterManagerFragment.Companion;
                k_2.g(tmp0, "$tmp0");
                tmp0.invoke(obj);
                return;
            }
            case 1: {
                l_2 function1 = this.function;
                int companion = FilterFragment.Companion;
                k_2.g(function1, "$tmp0");
                function1.invoke(obj);
                return;
            }
            case 2: {
                l_2 tmp0_1 = this.function;
                int companion = FilterValueSelectFragment.Companion;
                k_2.g(tmp0_1, "$tmp0");
                tmp0_1.invoke(obj);
                return;
            }
            case 3: {
                l_2 tmp0_2 = this.function;
                int companion = CatalogNestedCategoriesFragment.Companion;
                k_2.g(tmp0_2, "$tmp0");
                tmp0_2.invoke(obj);
                return;
            }
            // Tags 4 to 7 all read ProductDetailFragment.Companion, so these four branches behave
            // identically to one another.
            case 4: {
                l_2 tmp0_3 = this.function;
                int i = ProductDetailFragment.Companion;
                k_2.g(tmp0_3, "$tmp0");
                tmp0_3.invoke(obj);
                return;
            }
            case 5: {
                l_2 tmp0_4 = this.function;
                int i2 = ProductDetailFragment.Companion;
                k_2.g(tmp0_4, "$tmp0");
                tmp0_4.invoke(obj);
                return;
            }
            case 6: {
                l_2 function13 = this.function;
                int i3 = ProductDetailFragment.Companion;
                k_2.g(function13, "$tmp0");
                function13.invoke(obj);
                return;
            }
            case 7: {
                l_2 tmp0_5 = this.function;
                int companion2 = ProductDetailFragment.Companion;
                k_2.g(tmp0_5, "$tmp0");
                tmp0_5.invoke(obj);
                return;
            }
            // Tags 8 to 11 read ProductListFragment.Companion, which here has the type
            // ProductListFragment.Companion rather than int; for example, tag 9 reads it, passes
            // the function to k_2.g, then invokes the function with obj.
            case 8: {
                final l_2 tmp0_6 = this.function;
                ProductListFragment.Companion companion3 = ProductListFragment.Companion;
                k_2.g(tmp0_6, "$tmp0");
                tmp0_6.invoke(obj);
                return;
            }
            case 9: {
                final l_2 tmp0_7 = this.function;
                ProductListFragment.Companion companion4 = ProductListFragment.Companion;
                k_2.g(tmp0_7, "$tmp0");
                tmp0_7.invoke(obj);
                return;
            }
            case 10: {
                l_2 tmp0_8 = this.function;
                ProductListFragment.Companion companion5 = ProductListFragment.Companion;
                k_2.g(tmp0_8, "$tmp0");
                tmp0_8.invoke(obj);
                return;
            }
            case 11: {
                final l_2 tmp0_9 = this.function;
                ProductListFragment.Companion companion6 = ProductListFragment.Companion;
                k_2.g(tmp0_9, "$tmp0");
                tmp0_9.invoke(obj);
                return;
            }
            // Tags 12 to 14 share ProductListSearchFragment.Companion and behave identically.
            case 12: {
                final l_2 tmp0_10 = this.function;
                int companion7 = ProductListSearchFragment.Companion;
                k_2.g(tmp0_10, "$tmp0");
                tmp0_10.invoke(obj);
                return;
            }
            case 13: {
                final l_2 tmp0_11 = this.function;
                int companion8 = ProductListSearchFragment.Companion;
                k_2.g(tmp0_11, "$tmp0");
                tmp0_11.invoke(obj);
                return;
            }
            case 14: {
                l_2 tmp0_12 = this.function;
                int companion9 = ProductListSearchFragment.Companion;
                k_2.g(tmp0_12, "$tmp0");
                tmp0_12.invoke(obj);
                return;
            }
            // Tag 15 reads CategorySelectionDialogFragment.Companion and tag 16 reads
            // TabIds.Companion before forwarding.
            case 15: {
                l_2 function15 = this.function;
                int companion11 = CategorySelectionDialogFragment.Companion;
                k_2.g(function15, "$tmp0");
                function15.invoke(obj);
                return;
            }
            case 16: {
                l_2 tmp0_13 = this.function;
                int companion14 = TabIds.Companion;
                k_2.g(tmp0_13, "$tmp0");
                tmp0_13.invoke(obj);
                return;
            }
            // Tag 17 is the only case that reads no static field; it goes straight to k_2.g and
            // the invocation.
            case 17: {
                l_2 function16 = this.function;
                k_2.g(function16, "$tmp0");
                function16.invoke(obj);
                return;
            }
            // Tags 18 and 19 read a flags field from BaseFragment and SingleLiveEvent respectively
            // instead of a Companion field.
            case 18: {
                l_2 tmp0_14 = this.function;
                int companion13 = BaseFragment.defaultFlags;
                k_2.g(tmp0_14, "$tmp0");
                tmp0_14.invoke(obj);
                return;
            }
            case 19: {
                l_2 tmp0_15 = this.function;
                int companion15 = SingleLiveEvent.DEFAULT_FLAGS;
                k_2.g(tmp0_15, "$tmp0");
                tmp0_15.invoke(obj);
                return;
            }
            // Tags 20 and 21 both read NordeTraFragment.INITIAL_INDEX and behave identically.
            case 20: {
                l_2 tmp0_16 = this.function;
                int companion16 = NordeTraFragment.INITIAL_INDEX;
                k_2.g(tmp0_16, "$tmp0");
                tmp0_16.invoke(obj);
                return;
            }
            case 21: {
                l_2 tmp0_17 = this.function;
                int companion17 = NordeTraFragment.INITIAL_INDEX;
                k_2.g(tmp0_17, "$tmp0");
                tmp0_17.invoke(obj);
                return;
            }
            // Tags 22 and 23 share MainFragment.Companion.
            case 22: {
                l_2 tmp0_18 = this.function;
                int companion18 = MainFragment.Companion;
                k_2.g(tmp0_18, "$tmp0");
                tmp0_18.invoke(obj);
                return;
            }
            case 23: {
                l_2 tmp0_19 = this.function;
                int companion19 = MainFragment.Companion;
                k_2.g(tmp0_19, "$tmp0");
                tmp0_19.invoke(obj);
                return;
            }
            // Tag 24 reads StacksHolderFragment.Companion as a StacksHolderFragment.BackData
            // value.
            case 24: {
                l_2 tmp0_20 = this.function;
                StacksHolderFragment.BackData companion20 = StacksHolderFragment.Companion;
                k_2.g(tmp0_20, "$tmp0");
                tmp0_20.invoke(obj);
                return;
            }
            // Tags 25 and 26 read OnboardingFragment.defaultState and
            // ContentFragment.DEFAULT_FLAGS respectively.
            case 25: {
                l_2 tmp0_21 = this.function;
                int companion21 = OnboardingFragment.defaultState;
                k_2.g(tmp0_21, "$tmp0");
                tmp0_21.invoke(obj);
                return;
            }
            case 26: {
                l_2 tmp0_22 = this.function;
                int companion22 = ContentFragment.DEFAULT_FLAGS;
                k_2.g(tmp0_22, "$tmp0");
                tmp0_22.invoke(obj);
                return;
            }
            // Tags 27 and 28 read OrderCheckoutFragment.DEFAULT_INDEX, the same field the default
            // case reads.
            case 27: {
                l_2 tmp0_23 = this.function;
                int companion24 = OrderCheckoutFragment.DEFAULT_INDEX;
                k_2.g(tmp0_23, "$tmp0");
                tmp0_23.invoke(obj);
                return;
            }
            case 28: {
                final l_2 tmp0_24 = this.function;
                int companion25 = OrderCheckoutFragment.DEFAULT_INDEX;
                k_2.g(tmp0_24, "$tmp0");
                tmp0_24.invoke(obj);
                return;
            }
            // Catches every other tag, negative or above 28; for example, tag 29 or -1 reads
            // OrderCheckoutFragment.DEFAULT_INDEX and forwards obj just as tag 27 does. No return
            // is needed because this is the last statement of the method.
            default: {
                final l_2 tmp0_25 = this.function;
                int companion26 = OrderCheckoutFragment.DEFAULT_INDEX;
                k_2.g(tmp0_25, "$tmp0");
                tmp0_25.invoke(obj);
            }
        }
    }
}
