/*
 * Maps a click to one of 23 actions chosen by an integer set at construction, with its own
 * numbering. Id 0 here calls AddressSelectorFragment.onCloseClick, while id 0 in
 * ActionClickDispatcher calls that fragment's onBackClick. onClick casts target to the type its
 * branch expects, then calls either a static handler on that type or a method on the object
 * itself. Case 6 is the only branch that looks up views by resource id.
 */
package address.selector;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import orders.appreview.OrdersAppReviewDialog;
import app.replacement.ReplacementCancelDialog;
import c5.AddressMapper;
import cs.CoroutineHelper;
import auth.phone.EnterPhoneFragment;
import auth.phone.PhoneRequestLimitFragment;
import catalogfilter.CatalogFilterInfoDialog;
import app.adapter2.OrderItem;
import stories.StoriesFragment;
import app.orders.pickup.ChangePickupTimeDialog;
import profile.findcard.FindCardDialog;
import loyaltycard.LoyaltyCardDialogFragment;
import or.CartManager;
import orders.ui.OrdersNotConfiguredSberPayDialog;
import qs.ServiceSelectionDialog;
import app.selectservice.EditServiceFragment;
import chat.support.SupportChatFragment;
import app.cart.CartProductItem;
import notificationsettings.NotificationSettingsFragment;
import ru.sysavik.client.core_ui.view.CartCounterViewOld;
import ru.sysavik.client.core_ui.view.SortFilterView;
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment;
import ru.sysavik.express.android.R;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Values 0 to 21 select named cases; any other value, negative included, runs
     * SupportChatFragment.onReloadClick.
     */
    public final int handlerId;
    /**
     * Must be an instance of the type cast in the selected branch. For case 12 it must be the
     * callback type, which is invoked with no arguments.
     */
    public final Object target;

    public ClickDispatcher(int handlerId, Object target) {
        this.handlerId = handlerId;
        this.target = target;
    }

    /**
     * The view argument is ignored, so behaviour depends only on the stored id and target.
     */
    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                AddressSelectorFragment.onCloseClick((AddressSelectorFragment) this.target);
                return;
            case 1:
                AddressSelectorFragment2.retryLoading((AddressSelectorFragment2) this.target);
                return;
            case 2:
                EnterPhoneFragment.onNextClicked((EnterPhoneFragment) this.target);
                return;
            case 3: {
                BottomSheetDialogFragment dialog = (PhoneRequestLimitFragment) this.target;
                int initialState = PhoneRequestLimitFragment.INITIAL_STATE;
                bd.k_2.g(dialog, "this$0");
                dialog.z2();
                return;
            }
            case 4:
                CartProductItem.removeItem((CartProductItem) this.target);
                return;
            case 5: {
                BottomSheetDialogFragment dialog = (CatalogFilterInfoDialog) this.target;
                int defaultId = CatalogFilterInfoDialog.DEFAULT_ID;
                bd.k_2.g(dialog, "this$0");
                dialog.z2();
                return;
            }
            // The target here is a view that must contain a view with id fromValueEditText. If
            // findViewById returns null, the setEnabled call throws NullPointerException.
            case 6: {
                View rootView = (View) this.target;
                // In the two lines after this check, enabling comes before requestFocus because
                // Android does not give focus to a disabled view. The field is looked up again on
                // each line.
                bd.k_2.g(rootView, "$this_apply");
                ((EditText) rootView.findViewById(R.id.fromValueEditText)).setEnabled(true);
                ((EditText) rootView.findViewById(R.id.fromValueEditText)).requestFocus();
                // If findActivity returns null, the field stays enabled and focused but
                // showKeyboard is not called.
                Activity activity = AddressMapper.findActivity(rootView);
                if (activity != null) {
                    EditText fromValueEditText = (EditText) rootView.findViewById(R.id.fromValueEditText);
                    bd.k_2.f(fromValueEditText, "fromValueEditText");
                    CoroutineHelper.showKeyboard(activity, fromValueEditText);
                }
                return;
            }
            case 7:
                CartCounterViewOld.onPlusClick((CartCounterViewOld) this.target);
                return;
            case 8:
                SortFilterView.onFilterClick((SortFilterView) this.target);
                return;
            case 9:
                ChangePickupTimeDialog.onCloseClick((ChangePickupTimeDialog) this.target);
                return;
            case 10:
                OrdersNotConfiguredSberPayDialog.onCloseClick((OrdersNotConfiguredSberPayDialog) this.target);
                return;
            case 11:
                OrdersAppReviewDialog.onCloseClick((OrdersAppReviewDialog) this.target);
                return;
            // The target here is a no-argument callback rather than a screen, and invoke() runs it
            // on each click.
            case 12: {
                ad.a_2 onChangeClick = (ad.a_2) this.target;
                int i = OrderItem.OrderViewHolder.DEFAULT_VALUE;
                bd.k_2.g(onChangeClick, "$onChangeClick");
                onChangeClick.invoke();
                return;
            }
            case 13:
                OrdersFragment.onReloadClick((OrdersFragment) this.target);
                return;
            case 14:
                ReplacementCancelDialog.onConfirmClick((ReplacementCancelDialog) this.target);
                return;
            case 15:
                FindCardDialog.onCloseClick((FindCardDialog) this.target);
                return;
            case 16: {
                BottomSheetDialogFragment dialog = (LoyaltyCardDialogFragment) this.target;
                int initialValue = LoyaltyCardDialogFragment.INITIAL_VALUE;
                bd.k_2.g(dialog, "this$0");
                dialog.z2();
                return;
            }
            // Held as a DialogFragment, not a bottom sheet, so CartManager only has to extend
            // DialogFragment for this assignment to compile. z2() is then called on it.
            case 17: {
                DialogFragment dialog = (CartManager) this.target;
                int defaultFlag = CartManager.DEFAULT_FLAG;
                bd.k_2.g(dialog, "this$0");
                dialog.z2();
                return;
            }
            case 18:
                NotificationSettingsFragment.onBackClick((NotificationSettingsFragment) this.target);
                return;
            case 19:
                ServiceSelectionDialog.onSelectClick((ServiceSelectionDialog) this.target);
                return;
            case 20:
                EditServiceFragment.onReloadClick((EditServiceFragment) this.target);
                return;
            case 21:
                StoriesFragment.onCloseClick((StoriesFragment) this.target);
                return;
            // Any id outside 0..21, such as 22 or -1, reaches this branch and needs a
            // SupportChatFragment target.
            default:
                SupportChatFragment.onReloadClick((SupportChatFragment) this.target);
                return;
        }
    }

}
