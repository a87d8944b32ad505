/*
 * Adapts a one-argument callback to the l0_2 observer type, whose single method a receives each
 * value. An int id chosen at construction selects one switch case. Each case reads a static int of
 * one screen class, checks the callback with Intrinsics.checkNotNullParameter and passes the value
 * to the callback unchanged. Both fields are public and final, so an instance keeps one id and one
 * callback for its whole life. Ids 0 to 28 have their own cases, and any other value goes to the
 * default case.
 */
package ui.widget;

import functions.Function1;

import androidx.lifecycle.l0_2;

import app.service.Intrinsics;

import promotion.PromotionWithProductsFragment;

import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view.PaymentMethodSelectDialogFragment;
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment;
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment;

import app.pickuptime.PickupTimeFragment;
import app.orders.pickup.ChangePickupTimeDialog;
import app.delivery.DeliveryTimeDialogFragment;
import app.orders2.OrdersRepayFragment;
import orders.appreview.OrdersAppReviewDialog;
import replacement2.ReplacementOptionsFragment;
import evnetro.EvneTroFragment;
import changeproduct.ReplacementDialogFragment;
import profile.ProfileFragment;
import app.profile.edit.EditProfileFragment;
import app.support2.SupportFragment;
import onboarding2.OnboardingFragment;

public final class TaggedObserver implements l0_2 {
    // Selects the screen this observer was created for; every case forwards the value to the callback.
    public final int classId;
    /**
     * The function every case invokes. The constructor stores it without a check; the check runs
     * inside a, once for each delivered value.
     */
    public final Function1 callback;

    /**
     * Accepts any int as given, since ids outside 0 to 28 still reach a case through default.
     */
    public TaggedObserver(int i, Function1 function1) {
        this.classId = i;
        this.callback = function1;
    }

    /**
     * Runs once per delivered value. It picks the case by classId, then hands obj, including null,
     * straight to the callback; only the callback is checked, never the value.
     */
    @Override
    public final void a(Object obj) {
        // Worked example: new TaggedObserver(3, cb).a(v) enters case 3, reads
        // OrderCheckoutFragment.DEFAULT_VALUE, checks cb and calls cb.invoke(v), then returns.
        switch (this.classId) {
            // Id 0 refers to StacksHolderFragment's companion instead of an int constant, but ends
            // the same way as every other case.
            case 0:
                Function1 function1 = this.callback;
                StacksHolderFragment.Companion companion = StacksHolderFragment.INSTANCE;
                // Every path passes the callback with the label "$tmp0" to this check immediately
                // before invoking it.
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            // Id 1 refers to OnboardingFragment.
            case 1:
                Function1 function12 = this.callback;
                int i = OnboardingFragment.defaultState;
                Intrinsics.checkNotNullParameter(function12, "$tmp0");
                function12.invoke(obj);
                return;
            // Ids 2 to 7 all read OrderCheckoutFragment.DEFAULT_VALUE and behave identically, so
            // any of the six gives the same result.
            case 2:
                Function1 function13 = this.callback;
                int i2 = OrderCheckoutFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function13, "$tmp0");
                function13.invoke(obj);
                return;
            case 3:
                Function1 function14 = this.callback;
                int i3 = OrderCheckoutFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function14, "$tmp0");
                function14.invoke(obj);
                return;
            case 4:
                Function1 function15 = this.callback;
                int i4 = OrderCheckoutFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function15, "$tmp0");
                function15.invoke(obj);
                return;
            case 5:
                Function1 function16 = this.callback;
                int i5 = OrderCheckoutFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function16, "$tmp0");
                function16.invoke(obj);
                return;
            case 6:
                Function1 function17 = this.callback;
                int i6 = OrderCheckoutFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function17, "$tmp0");
                function17.invoke(obj);
                return;
            case 7:
                Function1 function18 = this.callback;
                int i7 = OrderCheckoutFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function18, "$tmp0");
                function18.invoke(obj);
                return;
            // Ids 8, 9 and 10 each read a different class: ChangePickupTimeDialog,
            // DeliveryTimeDialogFragment and OrdersRepayFragment.
            case 8:
                Function1 function19 = this.callback;
                int i8 = ChangePickupTimeDialog.defaultIndex;
                Intrinsics.checkNotNullParameter(function19, "$tmp0");
                function19.invoke(obj);
                return;
            case 9:
                Function1 function110 = this.callback;
                int i9 = DeliveryTimeDialogFragment.defaultValue;
                Intrinsics.checkNotNullParameter(function110, "$tmp0");
                function110.invoke(obj);
                return;
            case 10:
                Function1 function111 = this.callback;
                int i10 = OrdersRepayFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(function111, "$tmp0");
                function111.invoke(obj);
                return;
            // Ids 11 to 13 all read PaymentMethodSelectDialogFragment.REQUEST_CODE and behave
            // identically.
            case 11:
                Function1 function112 = this.callback;
                int i11 = PaymentMethodSelectDialogFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(function112, "$tmp0");
                function112.invoke(obj);
                return;
            case 12:
                Function1 function113 = this.callback;
                int i12 = PaymentMethodSelectDialogFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(function113, "$tmp0");
                function113.invoke(obj);
                return;
            case 13:
                Function1 function114 = this.callback;
                int i13 = PaymentMethodSelectDialogFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(function114, "$tmp0");
                function114.invoke(obj);
                return;
            // Ids 14, 15 and 16 read PickupTimeFragment, OrdersAppReviewDialog and
            // ReplacementOptionsFragment respectively.
            case 14:
                Function1 function115 = this.callback;
                int i14 = PickupTimeFragment.DEFAULT_ARG;
                Intrinsics.checkNotNullParameter(function115, "$tmp0");
                function115.invoke(obj);
                return;
            case 15:
                Function1 function116 = this.callback;
                int i15 = OrdersAppReviewDialog.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(function116, "$tmp0");
                function116.invoke(obj);
                return;
            case 16:
                Function1 function117 = this.callback;
                int i16 = ReplacementOptionsFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(function117, "$tmp0");
                function117.invoke(obj);
                return;
            // Ids 17 to 19 all read OrderDetailsFragment.DEFAULT_VALUE.
            case 17:
                Function1 function118 = this.callback;
                int i17 = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function118, "$tmp0");
                function118.invoke(obj);
                return;
            case 18:
                Function1 function119 = this.callback;
                int i18 = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function119, "$tmp0");
                function119.invoke(obj);
                return;
            case 19:
                Function1 function120 = this.callback;
                int i19 = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function120, "$tmp0");
                function120.invoke(obj);
                return;
            // Ids 20 and 21 both read OrdersFragment.ZERO.
            case 20:
                Function1 function121 = this.callback;
                int i20 = OrdersFragment.ZERO;
                Intrinsics.checkNotNullParameter(function121, "$tmp0");
                function121.invoke(obj);
                return;
            case 21:
                Function1 function122 = this.callback;
                int i21 = OrdersFragment.ZERO;
                Intrinsics.checkNotNullParameter(function122, "$tmp0");
                function122.invoke(obj);
                return;
            // Ids 22 and 23 both read EvneTroFragment.DEFAULT_FLAGS4.
            case 22:
                Function1 function123 = this.callback;
                int i22 = EvneTroFragment.DEFAULT_FLAGS4;
                Intrinsics.checkNotNullParameter(function123, "$tmp0");
                function123.invoke(obj);
                return;
            case 23:
                Function1 function124 = this.callback;
                int i23 = EvneTroFragment.DEFAULT_FLAGS4;
                Intrinsics.checkNotNullParameter(function124, "$tmp0");
                function124.invoke(obj);
                return;
            // Id 24 reads ReplacementDialogFragment.INVALID_POSITION.
            case 24:
                Function1 function125 = this.callback;
                int i24 = ReplacementDialogFragment.INVALID_POSITION;
                Intrinsics.checkNotNullParameter(function125, "$tmp0");
                function125.invoke(obj);
                return;
            // Id 25 reads ProfileFragment, ids 26 and 27 read EditProfileFragment, and id 28 reads
            // SupportFragment.
            case 25:
                Function1 function126 = this.callback;
                int i25 = ProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(function126, "$tmp0");
                function126.invoke(obj);
                return;
            case 26:
                Function1 function127 = this.callback;
                int i26 = EditProfileFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function127, "$tmp0");
                function127.invoke(obj);
                return;
            case 27:
                Function1 function128 = this.callback;
                int i27 = EditProfileFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(function128, "$tmp0");
                function128.invoke(obj);
                return;
            case 28:
                Function1 function129 = this.callback;
                int i28 = SupportFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(function129, "$tmp0");
                function129.invoke(obj);
                return;
            // Catches 29 and every other id, negative ones included, and reads
            // PromotionWithProductsFragment. A mistyped id therefore still delivers the value to
            // the callback instead of failing.
            default:
                Function1 function130 = this.callback;
                int i29 = PromotionWithProductsFragment.ZERO;
                Intrinsics.checkNotNullParameter(function130, "$tmp0");
                function130.invoke(obj);
                return;
        }
    }
}
