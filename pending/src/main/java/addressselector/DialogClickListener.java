/*
 * Handles dialog button presses using a selector chosen at construction and ignores which button
 * was pressed. nth 0 opens the system app-details settings screen for this app's package, using
 * the context of the AlertDialog.Builder passed as target. nth 1 refreshes an
 * OrderCheckoutFragment. Any other value casts target to SplashFragment and passes the result of
 * its e2 to ActivityActions.perform.
 */
package addressselector;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import app.splash.SplashFragment;
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;
import util.ActivityActions;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int nth;
    public final Object target;

    public DialogClickListener(int nth, Object target) {
        this.nth = nth;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.nth) {
            case 0:
                AlertDialog.Builder builder = (AlertDialog.Builder)target;
                Intrinsics.checkNotNullParameter(builder, "$this_apply");
                Context context = builder.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "this@apply.context");
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The URI pairs the package scheme with this app's package name, which tells the
                // settings action whose details page to show.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.setFlags(268435456);
                context.startActivity(intent);
                break;
            case 1:
                OrderCheckoutFragment.onRefreshClick((OrderCheckoutFragment)target);
                break;
            // Covers nth 2 and every value other than 0 and 1, so target must then be a
            // SplashFragment.
            default:
                Fragment fragment = (SplashFragment)target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ActivityActions.perform(fragment.e2());
                break;
        }
    }
}
