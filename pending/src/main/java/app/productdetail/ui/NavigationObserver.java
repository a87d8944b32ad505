/*
 * Adapts a Function1 to an androidx Observer: onChanged hands each observed value unchanged to
 * handler.invoke and ignores what the handler returns. The kind field is fixed at construction and
 * only picks which switch branch runs. Every branch, default included, passes handler to
 * Intrinsics.checkNotNullParameter and then invokes it with the same value, so all kinds forward
 * the same way. The branches differ only in which static member of another class they read before
 * forwarding.
 */
package app.productdetail.ui;

import androidx.lifecycle.Observer;

import core.base.BaseFragment;
import core.base.BaseNetworkStateFragment;
import app.viewmodels.providers.CanceledOrderFragment;
import app.viewmodel.factory2.CancelledNotPaidFragment;
import app.catalog2.ProductListFragment;
import app.catalog2.ProductListSearchFragment;
import app.changedorder.ChangedOrderDialog;
import app.binding3.FailedToPayOrderFragment;
import functions.Function1;
import ui.widget.StacksHolderFragment;
import onboarding2.OnboardingFragment;
import ru.sysavik.client.nordetra.ui.resolver.NordeTraFragment;
import ru.sysavik.client.main_impl.ui.main.view.MainFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;
import app.service.Intrinsics;
import tabs.TabIds;
import viewmodel.ViewModelDefaults;

/** Observer that forwards each value to the wrapped function; {@code kind} tells the call sites apart. */
public final class NavigationObserver implements Observer {
  /**
   * Values 0 to 28 each have their own case. Any other value, negative ones included, goes to
   * default, which does the same steps as case 28.
   */
  public final int kind;

  /**
   * Receives every observed value. It is stored as given and is checked on each change, not in the
   * constructor.
   */
  public final Function1 handler;

  /**
   * Both fields are final, so an instance keeps its kind and handler for its whole life. To change
   * either, create a new observer.
   */
  public NavigationObserver(int kind, Function1 handler) {
    this.kind = kind;
    this.handler = handler;
  }

  /**
   * Runs for each new value, null included. The value is not inspected, cast or copied here, so
   * any type handling belongs to the handler.
   */
  @Override
  public final void onChanged(Object value) {
    // Adding a kind needs a new case only if that branch must read a different static member,
    // because unmatched kinds already fall to default and forward the same way.
    switch(this.kind) {
      case 0:
        {
          int position = ProductDetailFragment.DEFAULT_POSITION;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          // The break stops fall-through. Without it the same value would reach the handler again
          // in the following cases, so it would be called more than once per change.
          break;
        }

      case 1:
        {
          int index = ProductInfoFragment.DEFAULT_INDEX;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 2:
        {
          Function1 callback = this.handler;

          // Cases 2 to 6 are identical. Each reads the ProductListFragment.factory object instead
          // of an int constant.
          ProductListFragment.Factory factory = ProductListFragment.factory;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);

          break;
        }

      case 3:
        {
          Function1 callback = this.handler;

          ProductListFragment.Factory factory = ProductListFragment.factory;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);

          break;
        }

      case 4:
        {
          Function1 callback = this.handler;

          ProductListFragment.Factory factory = ProductListFragment.factory;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);

          break;
        }

      case 5:
        {
          Function1 callback = this.handler;

          ProductListFragment.Factory factory = ProductListFragment.factory;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);

          break;
        }

      case 6:
        {
          Function1 callback = this.handler;

          ProductListFragment.Factory factory = ProductListFragment.factory;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);

          break;
        }

      case 7:
        {
          // Cases 7 to 10 all read ProductListSearchFragment.DEFAULT_MODE.
          int mode = ProductListSearchFragment.DEFAULT_MODE;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 8:
        {
          int mode = ProductListSearchFragment.DEFAULT_MODE;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 9:
        {
          Function1 callback = this.handler;

          // Case 9 reads the handler before the mode field, unlike cases 7, 8 and 10. The
          // forwarded value and call are the same either way.
          int mode = ProductListSearchFragment.DEFAULT_MODE;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 10:
        {
          int mode = ProductListSearchFragment.DEFAULT_MODE;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);

          break;
        }

      case 11:
        {
          int tab = TabIds.DEFAULT_TAB;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 12:
        {
          int flags = BaseFragment.DEFAULT_FLAGS;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 13:
        {
          int flags = BaseNetworkStateFragment.defaultFlags;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 14:
        {
          int index = NordeTraFragment.INITIAL_INDEX;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 15:
        {
          int id = ChangedOrderDialog.defaultId;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 16:
        {
          int state = FailedToPayOrderFragment.defaultState;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 17:
        {
          int arg = CanceledOrderFragment.DEFAULT_ARG;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 18:
        {
          int flag = CancelledNotPaidFragment.DEFAULT_FLAG;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 19:
        {
          int id = ViewModelDefaults.DEFAULT_ID;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 20:
        {
          // Cases 20 and 21 are identical; both read MainFragment.DEFAULT_ID.
          int id = MainFragment.DEFAULT_ID;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 21:
        {
          int id = MainFragment.DEFAULT_ID;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 22:
        {
          Function1 callback = this.handler;

          // Case 22 reads the StacksHolderFragment.Companion object rather than an int field.
          StacksHolderFragment.Companion companion = StacksHolderFragment.Companion;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 23:
        {
          int state = OnboardingFragment.defaultState;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 24:
        {
          // Cases 24 to 28 and default all read OrderCheckoutFragment.DEFAULT_INDEX and forward in
          // the same way.
          int index = OrderCheckoutFragment.DEFAULT_INDEX;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 25:
        {
          int index = OrderCheckoutFragment.DEFAULT_INDEX;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 26:
        {
          int index = OrderCheckoutFragment.DEFAULT_INDEX;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 27:
        {
          int index = OrderCheckoutFragment.DEFAULT_INDEX;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 28:
        {
          int index = OrderCheckoutFragment.DEFAULT_INDEX;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      // No break is needed because default is the last label, so control leaves the switch right
      // after the invoke.
      default:
        {
          int index = OrderCheckoutFragment.DEFAULT_INDEX;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
        }
    }
  }
}
