/*
 * Dialog button listener with three actions chosen by kind. Kind 0 runs an optional callback. Kind
 * 1 calls AppUtils.openNotificationSettings with the context of the AlertDialog.Builder in target.
 * Any other kind calls it with the context of the NotificationSettingsFragment in target, then
 * unchecks that fragment's push-notifications switch.
 */
package app.ui.listeners2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import app.service.Intrinsics;
import app.util.AppUtils;
import functions.Function0;
import notificationsettings.NotificationSettingsFragment;
import profile.ProfileFragment;
import ru.sysavik.express.android.R;

public final class PushNotificationsClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public PushNotificationsClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The type of target must match kind, or the cast fails with ClassCastException. Only kind
        // 0 skips its work when target is null.
        switch (this.kind) {
            case 0:
                Function0 function0 = (Function0) this.target;
                if (function0 != null) {
                    function0.invoke();
                }
                break;
            case 1:
                AlertDialog.Builder builder = (AlertDialog.Builder) this.target;
                int profileIndex = ProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(builder, "$this_apply");
                Context context = builder.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "this@apply.context");
                AppUtils.openNotificationSettings(context);
                break;
            // Settings are opened before the switch is set to unchecked, and both steps use the
            // same fragment.
            default:
                NotificationSettingsFragment notificationSettingsFragment = (NotificationSettingsFragment) this.target;
                int settingsIndex = NotificationSettingsFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(notificationSettingsFragment, "this$0");
                AppUtils.openNotificationSettings(notificationSettingsFragment.requireContext());
                ((SwitchCompat) notificationSettingsFragment.findCachedView(R.id.pushNotificationsSwitch)).setChecked(false);
                break;
        }
    }
}
