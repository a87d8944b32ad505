/*
 * Routes a click to one of many screen or widget handlers. The handler is chosen by an integer
 * kind fixed at construction and applied to one stored target object. onClick switches on kind,
 * casts target to the type that kind expects and calls that type's static handler with it, so one
 * listener class serves many buttons. Kind and target must be paired correctly when the listener
 * is built, because a mismatch only shows up as a ClassCastException when a click arrives. Kinds
 * 2, 5 and 7 do their work inline instead of calling a handler of the target's type.
 */
package address.selector;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import addressselector.AddressMapFragment;
import app.galdeno.ui.AdultCategoryDialog;
import app.cart.NotAvailableCartItem;
import app.cart.promocode.PromoCodeDialogFragment;
import app.catalog.category2.CategorySelectionDialogFragment;
import app.catalog2.ProductListFragment;
import app.delivery.DeliveryTimeDialogFragment;
import app.dispatch.CardNotCreatedFragment;
import app.listeners.CatalogFragment;
import app.orders.pickup.ChangePickupTimeDialog;
import app.pickuptime.PickupTimeFragment;
import app.productdetail.ui.ProductDetailFragment;
import app.profile2.AboutAppFragment;
import app.search.SearchFragment;
import auth.phone.EnterPhoneFragment;
import catalogfilter2.FilterValueSelectFragment;
import coroutines.CoroutineHelper;
import kotlin.jvm.internal.Intrinsics;
import loyaltycard.LoyaltyCardDialogFragment;
import mapper.AddressMapper;
import orders.appreview.OrdersAppReviewDialog;
import orders.dialogs.VpnConnectionDialog;
import profile.ProfileFragment;
import profile.ui.AuthProfileFragment;
import ru.sysavik.client.core_ui.view.CounterView;
import ru.sysavik.client.core_ui.view.SortFilterView;
import ru.sysavik.express.android.R;
import tabs.TabIds;

public final class ClickHandler
implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 24 each have their own branch, and any other
     * value goes to the default branch.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on. Its runtime type must match the type that branch casts
     * it to.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a wrong pairing is found only when a click
     * arrives.
     */
    public ClickHandler(int n, Object object) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        // Every branch returns right after its work except the empty case 0, which leaves the
        // switch and reaches the call below it.
        switch (this.kind) {
            // Taken for any kind outside 0 to 24, for example 25 or -1, so such values open the
            // user agreement of an AboutAppFragment target.
            default: {
                AboutAppFragment.showUserAgreement((AboutAppFragment)this.target);
                return;
            }
            case 24: {
                ProfileFragment.openSupportFragment((ProfileFragment)this.target);
                return;
            }
            case 23: {
                LoyaltyCardDialogFragment.onGetNowClick((LoyaltyCardDialogFragment)this.target);
                return;
            }
            case 22: {
                CardNotCreatedFragment.onCloseClick((CardNotCreatedFragment)this.target);
                return;
            }
            case 21: {
                SearchFragment.onCloseClick((SearchFragment)this.target);
                return;
            }
            case 20: {
                VpnConnectionDialog.onCloseClick((VpnConnectionDialog)this.target);
                return;
            }
            case 19: {
                OrdersAppReviewDialog.onLaterClick((OrdersAppReviewDialog)this.target);
                return;
            }
            case 18: {
                PickupTimeFragment.onCloseClicked((PickupTimeFragment)this.target);
                return;
            }
            case 17: {
                DeliveryTimeDialogFragment.onCloseClicked((DeliveryTimeDialogFragment)this.target);
                return;
            }
            case 16: {
                ChangePickupTimeDialog.onChangeTimeClicked((ChangePickupTimeDialog)this.target);
                return;
            }
            case 15: {
                SortFilterView.invokeSortAction((SortFilterView)this.target);
                return;
            }
            case 14: {
                CounterView.onMinusClick((CounterView)this.target);
                return;
            }
            case 13: {
                TabIds.onTabClick((TabIds)this.target);
                return;
            }
            case 12: {
                CategorySelectionDialogFragment.onCloseClick((CategorySelectionDialogFragment)this.target);
                return;
            }
            case 11: {
                AdultCategoryDialog.onCloseRequested((AdultCategoryDialog)this.target);
                return;
            }
            case 10: {
                ProductListFragment.onFilterResetClick((ProductListFragment)this.target);
                return;
            }
            case 9: {
                ProductDetailFragment.onBasketButtonClicked((ProductDetailFragment)this.target);
                return;
            }
            case 8: {
                FilterValueSelectFragment.onShowProductsClick((FilterValueSelectFragment)this.target);
                return;
            }
            case 7: {
                // Here the target is a view holding a toValueEditText child. The field is enabled
                // before focus is requested, since a disabled view cannot take focus.
                View view2 = (View)this.target;
                // Throws if target is null, so a null target fails here rather than later at
                // findViewById.
                Intrinsics.checkNotNullParameter(view2, "$this_apply");
                EditText editText = (EditText)view2.findViewById(R.id.toValueEditText);
                boolean bl = true;
                editText.setEnabled(bl);
                ((EditText)view2.findViewById(R.id.toValueEditText)).requestFocus();
                // The keyboard is shown only when an Activity can be found for the view. Otherwise
                // the field stays enabled and focused but no keyboard appears.
                Activity activity = AddressMapper.findActivity(view2);
                if (activity != null) {
                    EditText editText2 = (EditText)view2.findViewById(R.id.toValueEditText);
                    Intrinsics.checkNotNullExpressionValue(editText2, "toValueEditText");
                    CoroutineHelper.showKeyboard(activity, editText2);
                }
                return;
            }
            case 6: {
                CatalogFragment.onPickupAddressClick((CatalogFragment)this.target);
                return;
            }
            case 5: {
                // The target is a cart item. Its remove listener is fetched and invoked with that
                // same item, so the listener receives the item to act on.
                NotAvailableCartItem notAvailableCartItem = (NotAvailableCartItem)this.target;
                int layoutId = NotAvailableCartItem.NotAvailableCartViewHolder.LAYOUT_ID;
                Intrinsics.checkNotNullParameter(notAvailableCartItem, "$item");
                NotAvailableCartItem.getRemoveNotAvailableListener(notAvailableCartItem).invoke(notAvailableCartItem);
                return;
            }
            case 4: {
                PromoCodeDialogFragment.onCloseClick((PromoCodeDialogFragment)this.target);
                return;
            }
            case 3: {
                AuthProfileFragment.onContinueClick((AuthProfileFragment)this.target);
                return;
            }
            case 2: {
                // The target is an EnterPhoneFragment, and the click behaves like the system back
                // button on its host activity.
                Fragment fragment = (EnterPhoneFragment)this.target;
                int n = EnterPhoneFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity at click time.
                fragment.requireActivity().onBackPressed();
                return;
            }
            case 1: {
                AddressMapFragment.onSelectClicked((AddressMapFragment)this.target);
                return;
            }
            // This case has no body and no return, so kind 0 drops out of the switch to the call
            // that follows it.
            case 0: 
        }
        PickupAddressFragment.onSecondaryButtonClick((PickupAddressFragment)this.target);
    }
}
