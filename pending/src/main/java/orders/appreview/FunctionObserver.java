/*
 * Adapts a Function1 callback to the l0_2 observer interface. The constructor fixes an id and the
 * callback. Each later call to a(obj) picks a switch branch by that id, reads one static field
 * from a screen class into a local, checks the callback under the label $tmp0 and then invokes it
 * with obj. Both fields are final, so one instance can take any number of values in turn with the
 * same behaviour each time.
 */
package orders.appreview;

import androidx.lifecycle.l0_2;

import changeproduct.ReplacementDialogFragment;

import app.service.Intrinsics;

import app.profile.edit.EditProfileFragment;

import app.selectservice.EditServiceFragment;

import app.profile.enterbirthday.EnterBirthdayDialog;

import functions.Function1;

import evnetro.EvneTroFragment;

import profile.ProfileFragment;

import promotion.PromotionWithProductsFragment;
import promotion.PromotionWithProductsFragment2;

import replacement2.ReplacementOptionsFragment;

import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment;
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment;

import selectservice.SelectServiceFragment;
import selectservice.SelectionFragment;

import app.support2.SupportFragment;

/**
 * Forwards an observed value to {@code function}; {@code id} only tells which screen registered it.
 */
public final class FunctionObserver implements l0_2 {
    /**
     * Receives every value passed to a; the field is final, so every delivery reaches the same
     * function.
     */
    public final Function1 function;
    /**
     * Read on each delivery. Values 0 to 28 hit their own case, and any other value, negative ones
     * included, falls to the default branch.
     */
    public final int id;

    /**
     * The id is stored as given with no range check, so an out-of-range id selects the default
     * branch later instead of failing here.
     */
    public FunctionObserver(int i, Function1 function1) {
        this.id = i;
        this.function = function1;
    }

    /**
     * Passes obj to the callback unchanged; nothing here inspects obj, so null or a value of any
     * type reaches the callback as it is.
     */
    @Override
    public final void a(Object obj) {
        Function1 function1;
        int requestCode;
        int i = this.id;
        // Every branch, the default included, ends with the same check and invoke on
        // this.function, so whichever id is stored, a produces one invocation of the callback with
        // obj. For example, id 5 reads OrderDetailsFragment.DEFAULT_VALUE and id 40 reads
        // SelectionFragment.defaultIndex, and both then call function.invoke(obj).
        switch (i) {
            // Ids 0 to 3 belong to the four order review dialogs (app review, drop comment, sad
            // review and success review), and each reads its own dialog's REQUEST_CODE.
            case 0:
                function1 = this.function;
                requestCode = OrdersAppReviewDialog.REQUEST_CODE;
                // The callback is checked under the label $tmp0 before it is invoked, and every
                // other branch uses the same label in the same order.
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 1:
                function1 = this.function;
                requestCode = OrdersDropCommentDialog.REQUEST_CODE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 2:
                function1 = this.function;
                requestCode = OrdersSadAppReviewDialog.REQUEST_CODE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 3:
                function1 = this.function;
                requestCode = OrdersSuccessAppReviewDialog.REQUEST_CODE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            // Id 4 reads ReplacementOptionsFragment.DEFAULT_POSITION. Ids 5 to 8 all read
            // OrderDetailsFragment.DEFAULT_VALUE, so those four registrations behave the same and
            // differ only in the id they store.
            case 4:
                function1 = this.function;
                requestCode = ReplacementOptionsFragment.DEFAULT_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 5:
                function1 = this.function;
                requestCode = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 6:
                function1 = this.function;
                requestCode = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 7:
                function1 = this.function;
                requestCode = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 8:
                function1 = this.function;
                requestCode = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            // Id 9 reads OrdersFragment.ZERO. Ids 10 to 12 read EvneTroFragment.DEFAULT_FLAGS4,
            // and ids 13 and 14 read ReplacementDialogFragment.INVALID_POSITION.
            case 9:
                function1 = this.function;
                requestCode = OrdersFragment.ZERO;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 10:
                function1 = this.function;
                requestCode = EvneTroFragment.DEFAULT_FLAGS4;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 11:
                function1 = this.function;
                requestCode = EvneTroFragment.DEFAULT_FLAGS4;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 12:
                function1 = this.function;
                requestCode = EvneTroFragment.DEFAULT_FLAGS4;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 13:
                function1 = this.function;
                requestCode = ReplacementDialogFragment.INVALID_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 14:
                function1 = this.function;
                requestCode = ReplacementDialogFragment.INVALID_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            // Ids 15 to 20 cover the profile and support screens: 15 the birthday dialog, 16 and
            // 17 ProfileFragment, 18 and 19 EditProfileFragment, and 20 SupportFragment.
            case 15:
                function1 = this.function;
                requestCode = EnterBirthdayDialog.DEFAULT_INDEX;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 16:
                function1 = this.function;
                requestCode = ProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 17:
                function1 = this.function;
                requestCode = ProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 18:
                function1 = this.function;
                requestCode = EditProfileFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 19:
                function1 = this.function;
                requestCode = EditProfileFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 20:
                function1 = this.function;
                requestCode = SupportFragment.DEFAULT_CODE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            // Ids 21 to 26 cover the promotion screens, and 22 through 26 all read
            // PromotionWithProductsFragment2.NO_POSITION.
            case 21:
                function1 = this.function;
                requestCode = PromotionWithProductsFragment.ZERO;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 22:
                function1 = this.function;
                requestCode = PromotionWithProductsFragment2.NO_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 23:
                function1 = this.function;
                requestCode = PromotionWithProductsFragment2.NO_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 24:
                function1 = this.function;
                requestCode = PromotionWithProductsFragment2.NO_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 25:
                function1 = this.function;
                requestCode = PromotionWithProductsFragment2.NO_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 26:
                function1 = this.function;
                requestCode = PromotionWithProductsFragment2.NO_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            // Id 27 reads EditServiceFragment.initialValue and id 28 reads
            // SelectServiceFragment.DEFAULT_POSITION.
            case 27:
                function1 = this.function;
                requestCode = EditServiceFragment.initialValue;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 28:
                function1 = this.function;
                requestCode = SelectServiceFragment.DEFAULT_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            // Id 29 and every id outside 0 to 28 land here and read
            // SelectionFragment.defaultIndex. The default still invokes the callback, so an id
            // outside the range never drops a value, but it cannot be told apart from 29.
            default:
                function1 = this.function;
                requestCode = SelectionFragment.defaultIndex;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
        }
    }
}
