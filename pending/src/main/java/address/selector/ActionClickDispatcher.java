/*
 * Turns a click into one of 28 screen actions, chosen by an integer fixed at construction, so one
 * listener class can serve many views. onClick switches on handlerId and casts target to the type
 * that branch expects. It then either passes target to a static handler on that type or calls a
 * method on it directly. Both fields are final, so a given instance runs the same branch on every
 * click. For example, new ActionClickDispatcher(17, checkout) calls
 * OrderCheckoutFragment.onActionClick(checkout) each time a view using it is clicked.
 */
package address.selector;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.sysavik.client.core_ui.view.CartCounterView;
import ru.sysavik.client.core_ui.view.CounterView;
import ru.sysavik.client.core_ui.view.TitleWithExpandedTextView;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;

import app.addressselector.AddressEditFragment;
import orders.appreview.OrdersAppReviewDialog;
import storeunavailable.StoreUnavailableDialogFragment;
import torsarex.TorsaRexDialogFragment;
import changeproduct.ReplacementDialogFragment;
import addressselector.AddressMapFragment;
import cr.CancelOrderDialog;
import app.search.SearchDialogFragment;
import orders.dialogs.VpnConnectionDialog;
import auth.phone.EnterPhoneFragment;
import app.dispatch.CardNotCreatedFragment;
import app.catalog.filter3.FilterFragment;
import loyaltycard.LoyaltyCardDialogFragment;
import app.delivery.DeliveryTimeDialogFragment;
import profile.ProfileFragment;
import cart.missing.MissingProductsDialogFragment;
import app.cart.promocode.PromoCodeDialogFragment;
import app.cart.NotAvailableCartItem;
import app.productdetail.ui.ProductDetailFragment;
import app.productdetail.ui.ProductFullImageFragment;
import app.galdeno.ui.AdultCategoryDialog;
import app.pickuptime.PickupTimeFragment;

/**
 * Holds nothing but the id and the target, so whoever builds it must pair each id with an object
 * of the type that id's branch casts to.
 */
public final class ActionClickDispatcher implements View.OnClickListener {
    /**
     * Branch selector: 0 to 26 pick named cases, and every other value, negative ones included,
     * takes the default branch.
     */
    public final int handlerId;
    /**
     * Receiver of the action. Its runtime class must match the cast in the branch handlerId
     * selects, or onClick throws ClassCastException before any handler runs.
     */
    public final Object target;

    public ActionClickDispatcher(int handlerId, Object target) {
        this.handlerId = handlerId;
        this.target = target;
    }

    /**
     * The clicked view is not read, so attaching one instance to several views makes them all
     * trigger the same action.
     */
    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                AddressSelectorFragment.onBackClick((AddressSelectorFragment) this.target);
                return;
            case 1:
                PickupAddressFragment.onBackClick((PickupAddressFragment) this.target);
                return;
            case 2:
                AddressEditFragment.openMap((AddressEditFragment) this.target);
                return;
            // Instead of going through a static handler, this branch passes the fragment to g and
            // then calls onBackPressed on the object that c2() returns.
            case 3: {
                Fragment fragment = (AddressMapFragment) this.target;
                int defaultFlags = AddressMapFragment.DEFAULT_FLAGS;
                bd.k_2.g(fragment, "this$0");
                fragment.c2().onBackPressed();
                return;
            }
            case 4:
                EnterPhoneFragment.finish((EnterPhoneFragment) this.target);
                return;
            case 5:
                MissingProductsDialogFragment.onCloseClick((MissingProductsDialogFragment) this.target);
                return;
            case 6:
                PromoCodeDialogFragment.onBackClick((PromoCodeDialogFragment) this.target);
                return;
            // Hands the item to the listener that NotAvailableCartItem.getSwipeRemoveListener
            // returns for it. That listener is looked up at click time, not when this dispatcher
            // is built.
            case 7: {
                NotAvailableCartItem item = (NotAvailableCartItem) this.target;
                int defaultOffset = NotAvailableCartItem.NotAvailableCartViewHolder.DEFAULT_OFFSET;
                bd.k_2.g(item, "$item");
                NotAvailableCartItem.getSwipeRemoveListener(item).invoke(item);
                return;
            }
            case 8:
                FilterFragment.onBackClick((FilterFragment) this.target);
                return;
            // Cases 9 to 12 and 16 share this shape: the target is stored in a
            // BottomSheetDialogFragment variable, and then z2() is called on it. The assignment
            // compiles only because each of these dialog types extends that class.
            case 9: {
                BottomSheetDialogFragment dialog = (ProductDetailFragment) this.target;
                int defaultPosition = ProductDetailFragment.DEFAULT_POSITION;
                bd.k_2.g(dialog, "this$0");
                dialog.z2();
                return;
            }
            case 10: {
                BottomSheetDialogFragment dialog = (ProductFullImageFragment) this.target;
                int defaultIndex = ProductFullImageFragment.DEFAULT_INDEX;
                bd.k_2.g(dialog, "this$0");
                dialog.z2();
                return;
            }
            case 11: {
                BottomSheetDialogFragment dialog = (AdultCategoryDialog) this.target;
                int defaultFlag = AdultCategoryDialog.DEFAULT_FLAG;
                bd.k_2.g(dialog, "this$0");
                dialog.z2();
                return;
            }
            case 12: {
                BottomSheetDialogFragment dialog = (StoreUnavailableDialogFragment) this.target;
                int defaultFlags = StoreUnavailableDialogFragment.DEFAULT_FLAGS;
                bd.k_2.g(dialog, "this$0");
                dialog.z2();
                return;
            }
            // Cases 13 to 15 take a core UI view, such as a counter or an expandable title, as
            // target rather than a fragment.
            case 13:
                CartCounterView.onMinusClick((CartCounterView) this.target);
                return;
            case 14:
                CounterView.onPlusClick((CounterView) this.target);
                return;
            case 15:
                TitleWithExpandedTextView.onHeaderClick((TitleWithExpandedTextView) this.target);
                return;
            case 16: {
                BottomSheetDialogFragment dialog = (TorsaRexDialogFragment) this.target;
                int defaultFlags = TorsaRexDialogFragment.DEFAULT_FLAGS;
                bd.k_2.g(dialog, "this$0");
                dialog.z2();
                return;
            }
            case 17:
                OrderCheckoutFragment.onActionClick((OrderCheckoutFragment) this.target);
                return;
            case 18:
                DeliveryTimeDialogFragment.onBackClick((DeliveryTimeDialogFragment) this.target);
                return;
            case 19:
                PickupTimeFragment.onBackClick((PickupTimeFragment) this.target);
                return;
            case 20:
                OrdersAppReviewDialog.onRateClick((OrdersAppReviewDialog) this.target);
                return;
            case 21:
                VpnConnectionDialog.onCloseClick((VpnConnectionDialog) this.target);
                return;
            case 22:
                ReplacementDialogFragment.onConfirmClick((ReplacementDialogFragment) this.target);
                return;
            case 23:
                CancelOrderDialog.onCloseClick((CancelOrderDialog) this.target);
                return;
            case 24:
                SearchDialogFragment.onBackClick((SearchDialogFragment) this.target);
                return;
            case 25:
                CardNotCreatedFragment.onFindCardNumberClick((CardNotCreatedFragment) this.target);
                return;
            case 26:
                LoyaltyCardDialogFragment.onIKnowCardClick((LoyaltyCardDialogFragment) this.target);
                return;
            // Any id outside 0..26 lands here. For example, id 27 or -1 calls
            // ProfileFragment.onActionClick, which throws ClassCastException unless target is a
            // ProfileFragment.
            default:
                ProfileFragment.onActionClick((ProfileFragment) this.target);
                return;
        }
    }

}
