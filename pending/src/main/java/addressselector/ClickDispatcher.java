/*
 * Routes View clicks to different screens and widgets using a numeric selector fixed at
 * construction. onClick switches on nth, casts target to the type that case expects, and calls
 * that type's handler. The pair (nth, target) has to agree: a target of the wrong type for its nth
 * makes the cast throw ClassCastException when the click happens, not when the dispatcher is
 * built.
 */
package addressselector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.address.AddressSelectorFragment;
import app.listeners.CatalogFragment;
import app.orders.OrdersDialogFragment;
import app.networkerror.NetworkErrorFragment;
import catalog.categories.ui.NestedCategoryItem;
import app.support2.SupportFragment;
import app.profile.soon.SoonCreateCardDialogFragment;
import app.profile.enterbirthday.EnterBirthdayDialog;
import orders.appreview.OrdersDropCommentDialog;
import orders.appreview.OrdersSuccessAppReviewDialog;
import changeproduct.ReplacementDialogFragment;
import pickup.PickupStateFragment;
import pickup2.PickupSelectFragment;
import replacement2.ReplacementOptionsFragment;
import ru.sysavik.client.core_ui.view.CartCounterView;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 17 have their own cases, and every other value,
     * negatives included, takes the default.
     */
    public final int nth;
    /**
     * The object the chosen branch acts on. Its runtime type must match that branch; for example,
     * nth 6 needs a CartCounterView and nth 7 a BottomSheetDialog.
     */
    public final Object target;

    public ClickDispatcher(int nth, Object target) {
        this.nth = nth;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.nth) {
            case 0:
                AddressMapFragment.onBackClicked((AddressMapFragment)target);
                break;
            case 1:
                com.google.android.material.bottomsheet.BottomSheetDialogFragment fragment = (PickupStateFragment)target;
                // Throws if the fragment is null, so a missing target fails here rather than
                // inside z2.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.z2();
                break;
            case 2:
                PickupSelectFragment.onSelectClick((PickupSelectFragment)target);
                break;
            case 3:
                AddressSelectorFragment addressSelector = (AddressSelectorFragment)target;
                Intrinsics.checkNotNullParameter(addressSelector, "this$0");
                addressSelector.z2();
                break;
            case 4:
                CatalogFragment.onRefreshClick((CatalogFragment)target);
                break;
            case 5:
                RecyclerView.ViewHolder holder = (NestedCategoryItem.NestedCategoryViewHolder)target;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // Forwards the click to the holder's item view, so that view's own click listener
                // runs as if the item itself had been tapped.
                holder.itemView.performClick();
                break;
            case 6:
                CartCounterView.onIncrementClicked((CartCounterView)target);
                break;
            case 7:
                com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog)target;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // cancel, unlike dismiss, also notifies the dialog's cancel listener before
                // closing it.
                dialog.cancel();
                break;
            case 8:
                NetworkErrorFragment.retry((NetworkErrorFragment)target);
                break;
            case 9:
                OrderCheckoutFragment.onPickupOptionClick((OrderCheckoutFragment)target);
                break;
            case 10:
                OrdersDialogFragment.onOkButtonClick((OrdersDialogFragment)target);
                break;
            case 11:
                OrdersDropCommentDialog.onCancelClick((OrdersDropCommentDialog)target);
                break;
            case 12:
                OrdersSuccessAppReviewDialog.onCloseClick((OrdersSuccessAppReviewDialog)target);
                break;
            case 13:
                // Cases 1, 13 and 15 follow the same steps: null-check the bottom-sheet fragment,
                // then call its z2.
                com.google.android.material.bottomsheet.BottomSheetDialogFragment fragment3 = (ReplacementOptionsFragment)target;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                fragment3.z2();
                break;
            case 14:
                OrderDetailsFragment.retryLoad((OrderDetailsFragment)target);
                break;
            case 15:
                com.google.android.material.bottomsheet.BottomSheetDialogFragment fragment2 = (ReplacementDialogFragment)target;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                fragment2.z2();
                break;
            case 16:
                SupportFragment.onFeedbackRequested((SupportFragment)target);
                break;
            case 17:
                EnterBirthdayDialog.onOkClicked((EnterBirthdayDialog)target);
                break;
            // Reached by nth 18 and by any unlisted value, so an unexpected nth is not ignored:
            // target is cast to SoonCreateCardDialogFragment.
            default:
                SoonCreateCardDialogFragment.onCloseClick((SoonCreateCardDialogFragment)target);
                break;
        }
    }
}
