/*
 * Adapts either a Function1 callback or a MenuItem to the l0_2 observer interface, depending on
 * the id fixed at construction. For ids 0 to 19, a(obj) treats target as a Function1, reads a
 * static field from the matching screen class, checks the callback and invokes it with obj. Any
 * other id treats target as a MenuItem and obj as a Boolean, and switches the item's icon between
 * the Chucker encoded and decoded URL drawables. The caller must therefore choose the id and the
 * target type together.
 */
package orders.appreview;

import android.view.MenuItem;

import androidx.lifecycle.l0_2;

import changeproduct.ReplacementDialogFragment;

import app.service.Intrinsics;

import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity;

import app.profile.edit.EditProfileFragment;

import functions.Function1;

import evnetro.EvneTroFragment;

import profile.ProfileFragment;

import ru.sysavik.client.network.R;
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment;
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment;

import selectservice.SelectServiceFragment;
import selectservice.SelectionFragment;

import app.splash.SplashFragment;

import stories.StoriesFragment;

/**
 * Forwards an observed value to the callback chosen by {@code id}; the last branch
 * switches a menu icon between its encoded and decoded form.
 */
public final class IdDispatchObserver implements l0_2 {
    /**
     * Chooses the branch in a, and so also decides what target must be: a Function1 for 0 to 19
     * and a MenuItem otherwise.
     */
    public final int id;
    /**
     * Typed as Object because it holds either kind. The cast happens on each delivery, so a
     * mismatched id and target pair fails with ClassCastException only when the first value
     * arrives, not at construction.
     */
    public final Object target;

    public IdDispatchObserver(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    /**
     * Each call handles one value and nothing is stored between calls, so a repeated value repeats
     * the invocation or sets the same icon again.
     */
    @Override
    public final void a(Object obj) {
        int i = this.id;
        Function1 function1;
        // The local i is reused. Each branch overwrites it with a screen class field after the
        // switch has chosen that branch, which does not change the branch already taken.
        switch (i) {
            // Ids 0 and 1 belong to the app review and sad review dialogs. There is no
            // drop-comment or success-review slot, so the numbering here differs from
            // FunctionObserver and an id cannot be copied from one observer to the other.
            case 0:
                function1 = (Function1) this.target;
                i = OrdersAppReviewDialog.REQUEST_CODE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 1:
                function1 = (Function1) this.target;
                i = OrdersSadAppReviewDialog.REQUEST_CODE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            // Ids 2 to 5 all read OrderDetailsFragment.DEFAULT_VALUE, and ids 6 and 7 read
            // OrdersFragment.ZERO. All of them invoke the same stored callback with obj.
            case 2:
                function1 = (Function1) this.target;
                i = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 3:
                function1 = (Function1) this.target;
                i = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 4:
                function1 = (Function1) this.target;
                i = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 5:
                function1 = (Function1) this.target;
                i = OrderDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 6:
                function1 = (Function1) this.target;
                i = OrdersFragment.ZERO;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 7:
                function1 = (Function1) this.target;
                i = OrdersFragment.ZERO;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            // Ids 8 to 17 follow the same pattern: two ids each for the EvneTro, replacement
            // dialog, profile and edit-profile screens, then one each for SelectServiceFragment
            // and SelectionFragment.
            case 8:
                function1 = (Function1) this.target;
                i = EvneTroFragment.DEFAULT_FLAGS4;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 9:
                function1 = (Function1) this.target;
                i = EvneTroFragment.DEFAULT_FLAGS4;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 10:
                function1 = (Function1) this.target;
                i = ReplacementDialogFragment.INVALID_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 11:
                function1 = (Function1) this.target;
                i = ReplacementDialogFragment.INVALID_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 12:
                function1 = (Function1) this.target;
                i = ProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 13:
                function1 = (Function1) this.target;
                i = ProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 14:
                function1 = (Function1) this.target;
                i = EditProfileFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 15:
                function1 = (Function1) this.target;
                i = EditProfileFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 16:
                function1 = (Function1) this.target;
                i = SelectServiceFragment.DEFAULT_POSITION;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 17:
                function1 = (Function1) this.target;
                i = SelectionFragment.defaultIndex;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            // Ids 18 and 19 serve the splash and stories screens; they are the last ids that
            // expect a Function1 target.
            case 18:
                function1 = (Function1) this.target;
                i = SplashFragment.initialStep;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            case 19:
                function1 = (Function1) this.target;
                i = StoriesFragment.DEFAULT_VALUE;
                Intrinsics.checkParameter(function1, "$tmp0");
                function1.invoke(obj);
                break;
            // Reached by id 20 and by any other id outside 0 to 19, negative ones included. Here
            // target must be a MenuItem and obj a Boolean.
            default:
                MenuItem menuItem = (MenuItem) this.target;
                i = TransactionActivity.B;
                // obj is cast to Boolean before the check, so a value of another type throws
                // ClassCastException here.
                Intrinsics.checkExpression((Boolean) obj, "encode");
                // Starts from the encoded icon and switches only when the flag is false. For
                // example, obj true shows chucker_ic_encoded_url_white and obj false shows
                // chucker_ic_decoded_url_white.
                int icon = R.drawable.chucker_ic_encoded_url_white;
                if (!((Boolean) obj).booleanValue()) {
                    icon = R.drawable.chucker_ic_decoded_url_white;
                }
                // The icon is set on every delivery, even when the flag has not changed, so the
                // item always shows the latest value.
                menuItem.setIcon(icon);
                break;
        }
    }
}
