/*
 * Adapts a LiveData Observer to a one-argument function: the owner builds it with an int kind and
 * a Function1, registers it with LiveData, and each onChanged call hands the emitted value
 * straight to that function. The kind is fixed at construction and picks one arm of a switch.
 * Every arm, default included, does the same work apart from which class constant it reads first:
 * it passes the callback to Intrinsics.g, invokes the callback with the value and returns. No
 * state is kept between calls beyond the two final fields, and the value is never inspected, cast
 * or stored.
 */
package app.observers;

import ad.Function1;

import androidx.lifecycle.Observer;

import orders.appreview.OrdersDropCommentDialog;
import orders.appreview.OrdersSadAppReviewDialog;

import app.service.Intrinsics;

import promotion.PromotionWithProductsFragment;
import promotion.PromotionWithProductsFragment2;

import app.delivery.DeliveryTimeDialogFragment;

import app.pickuptime.PickupTimeFragment;

import evnetro.EvneTroFragment;

import changeproduct.ReplacementDialogFragment;

import replacement2.ReplacementOptionsFragment;

import app.profile.enterbirthday.EnterBirthdayDialog;

import profile.findcard.FindCardDialog;

import profile.ProfileFragment;

import app.profile.edit.EditProfileFragment;

import notificationsettings.NotificationSettingsFragment;

import app.support2.SupportFragment;

import app.selectservice.EditServiceFragment;

import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view.PaymentMethodSelectDialogFragment;
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment;

// Observer that forwards every value to a function; kind only tells which screen created it.
public final class IndexedObserver implements Observer {
    /**
     * The function every branch of onChanged calls; final and assigned only in the constructor, so
     * one observer forwards to the same function for its whole life. The constructor does not
     * check it for null.
     */
    public final Function1 callback;
    /**
     * Branch selector for onChanged, also final. Any int is accepted: 0 through 28 hit their own
     * case, and anything else, such as 29, 100 or -1, lands in default, which forwards the value
     * exactly as the numbered cases do.
     */
    public final int kind;

    /**
     * Takes kind first and the callback second. Since every kind forwards the same way, the kind
     * chosen here changes which constant is read on each call but never what reaches the callback.
     */
    public IndexedObserver(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Called by LiveData with each new value while this observer is registered. With the raw
     * Observer type the value arrives as Object and goes on without a cast, so the callback must
     * accept whatever type the observed LiveData holds; a null value, which LiveData permits, is
     * forwarded as null.
     */
    @Override
    public final void onChanged(Object value) {
        // Only kind steers the switch; the value plays no part in choosing a branch. Example: kind
        // 3 enters case 3, reads PaymentMethodSelectDialogFragment.REQUEST_CODE, then calls invoke
        // once with the value.
        switch (this.kind) {
            // Cases 0 and 1 read the same constant and otherwise match, so the two kinds cannot be
            // told apart by behavior.
            case 0:
                // The field is final, so copying it into a local reads the same function that the
                // later invoke uses.
                Function1 callback = this.callback;
                int unused = OrderCheckoutFragment.DEFAULT_INDEX;
                Intrinsics.g(callback, "$tmp0");
                // The function's return value is dropped; onChanged is void, so nothing flows back
                // to LiveData. An exception thrown inside the callback propagates out of onChanged
                // into the LiveData dispatch.
                callback.invoke(value);
                // Each case ends in return rather than break; dropping one would fall through into
                // the next case and invoke the callback a second time for the same value.
                return;
            case 1:
                Function1 callback2 = this.callback;
                int unused2 = OrderCheckoutFragment.DEFAULT_INDEX;
                Intrinsics.g(callback2, "$tmp0");
                callback2.invoke(value);
                return;
            case 2:
                Function1 callback3 = this.callback;
                int unused3 = DeliveryTimeDialogFragment.defaultValue;
                Intrinsics.g(callback3, "$tmp0");
                callback3.invoke(value);
                return;
            case 3:
                Function1 callback4 = this.callback;
                int unused4 = PaymentMethodSelectDialogFragment.REQUEST_CODE;
                Intrinsics.g(callback4, "$tmp0");
                callback4.invoke(value);
                return;
            case 4:
                Function1 callback5 = this.callback;
                int unused5 = PickupTimeFragment.DEFAULT_ARG;
                Intrinsics.g(callback5, "$tmp0");
                callback5.invoke(value);
                return;
            case 5:
                Function1 callback6 = this.callback;
                int unused6 = OrdersDropCommentDialog.REQUEST_CODE;
                Intrinsics.g(callback6, "$tmp0");
                callback6.invoke(value);
                return;
            case 6:
                Function1 callback7 = this.callback;
                int unused7 = OrdersSadAppReviewDialog.REQUEST_CODE;
                Intrinsics.g(callback7, "$tmp0");
                callback7.invoke(value);
                return;
            case 7:
                Function1 callback8 = this.callback;
                int unused8 = ReplacementOptionsFragment.DEFAULT_POSITION;
                Intrinsics.g(callback8, "$tmp0");
                callback8.invoke(value);
                return;
            // Cases 8 and 9 share OrdersFragment.ZERO, and cases 10 through 12 share
            // EvneTroFragment.DEFAULT_FLAGS4; within each group the kinds behave identically.
            case 8:
                Function1 callback9 = this.callback;
                int unused9 = OrdersFragment.ZERO;
                Intrinsics.g(callback9, "$tmp0");
                callback9.invoke(value);
                return;
            case 9:
                Function1 callback10 = this.callback;
                int unused10 = OrdersFragment.ZERO;
                Intrinsics.g(callback10, "$tmp0");
                callback10.invoke(value);
                return;
            case 10:
                Function1 callback11 = this.callback;
                int unused11 = EvneTroFragment.DEFAULT_FLAGS4;
                Intrinsics.g(callback11, "$tmp0");
                callback11.invoke(value);
                return;
            case 11:
                Function1 callback12 = this.callback;
                int unused12 = EvneTroFragment.DEFAULT_FLAGS4;
                Intrinsics.g(callback12, "$tmp0");
                callback12.invoke(value);
                return;
            case 12:
                Function1 callback13 = this.callback;
                int unused13 = EvneTroFragment.DEFAULT_FLAGS4;
                Intrinsics.g(callback13, "$tmp0");
                callback13.invoke(value);
                return;
            // Cases 13 and 14 both read ReplacementDialogFragment.INVALID_POSITION.
            case 13:
                Function1 callback14 = this.callback;
                int unused14 = ReplacementDialogFragment.INVALID_POSITION;
                Intrinsics.g(callback14, "$tmp0");
                callback14.invoke(value);
                return;
            case 14:
                Function1 callback15 = this.callback;
                int unused15 = ReplacementDialogFragment.INVALID_POSITION;
                Intrinsics.g(callback15, "$tmp0");
                callback15.invoke(value);
                return;
            // From case 15 to case 20 each kind reads a constant from a different class; the
            // forwarding after it stays the same.
            case 15:
                Function1 callback16 = this.callback;
                int unused16 = EnterBirthdayDialog.DEFAULT_INDEX;
                Intrinsics.g(callback16, "$tmp0");
                callback16.invoke(value);
                return;
            case 16:
                Function1 callback17 = this.callback;
                int unused17 = FindCardDialog.NO_FLAGS;
                Intrinsics.g(callback17, "$tmp0");
                callback17.invoke(value);
                return;
            case 17:
                Function1 callback18 = this.callback;
                int unused18 = ProfileFragment.DEFAULT_INDEX;
                Intrinsics.g(callback18, "$tmp0");
                callback18.invoke(value);
                return;
            case 18:
                Function1 callback19 = this.callback;
                int unused19 = EditProfileFragment.DEFAULT_VALUE;
                Intrinsics.g(callback19, "$tmp0");
                callback19.invoke(value);
                return;
            case 19:
                Function1 callback20 = this.callback;
                int unused20 = NotificationSettingsFragment.DEFAULT_INDEX;
                Intrinsics.g(callback20, "$tmp0");
                callback20.invoke(value);
                return;
            case 20:
                Function1 callback21 = this.callback;
                int unused21 = SupportFragment.DEFAULT_CODE;
                Intrinsics.g(callback21, "$tmp0");
                callback21.invoke(value);
                return;
            // Cases 21 and 22 share PromotionWithProductsFragment.ZERO, and cases 23 through 27
            // all read PromotionWithProductsFragment2.NO_POSITION, the longest run of
            // interchangeable kinds in this switch.
            case 21:
                Function1 callback22 = this.callback;
                int unused22 = PromotionWithProductsFragment.ZERO;
                Intrinsics.g(callback22, "$tmp0");
                callback22.invoke(value);
                return;
            case 22:
                Function1 callback23 = this.callback;
                int unused23 = PromotionWithProductsFragment.ZERO;
                Intrinsics.g(callback23, "$tmp0");
                callback23.invoke(value);
                return;
            case 23:
                Function1 callback24 = this.callback;
                int unused24 = PromotionWithProductsFragment2.NO_POSITION;
                Intrinsics.g(callback24, "$tmp0");
                callback24.invoke(value);
                return;
            case 24:
                Function1 callback25 = this.callback;
                int unused25 = PromotionWithProductsFragment2.NO_POSITION;
                Intrinsics.g(callback25, "$tmp0");
                callback25.invoke(value);
                return;
            case 25:
                Function1 callback26 = this.callback;
                int unused26 = PromotionWithProductsFragment2.NO_POSITION;
                Intrinsics.g(callback26, "$tmp0");
                callback26.invoke(value);
                return;
            case 26:
                Function1 callback27 = this.callback;
                int unused27 = PromotionWithProductsFragment2.NO_POSITION;
                Intrinsics.g(callback27, "$tmp0");
                callback27.invoke(value);
                return;
            case 27:
                Function1 callback28 = this.callback;
                int unused28 = PromotionWithProductsFragment2.NO_POSITION;
                Intrinsics.g(callback28, "$tmp0");
                callback28.invoke(value);
                return;
            // Case 28 and default read the same EditServiceFragment constant, so kind 28 and any
            // out-of-range kind do identical work.
            case 28:
                Function1 callback29 = this.callback;
                int unused29 = EditServiceFragment.initialValue;
                Intrinsics.g(callback29, "$tmp0");
                callback29.invoke(value);
                return;
            // Catches every kind not listed above, negatives included; an unexpected kind raises
            // no error here and the value is still delivered.
            default:
                Function1 callback30 = this.callback;
                int unused30 = EditServiceFragment.initialValue;
                Intrinsics.g(callback30, "$tmp0");
                // As in every case, invoke receives the exact object LiveData delivered, with no
                // copy or conversion.
                callback30.invoke(value);
                return;
        }
    }
}
