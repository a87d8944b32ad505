/*
 * Dialog button listener whose action depends on kind: 0 runs an optional callback held in target,
 * and any other value unchecks the push-notifications switch on the NotificationSettingsFragment
 * held in target.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import functions.Function0;
import notificationsettings.NotificationSettingsFragment;
import ru.sysavik.express.android.R;
import app.service.Intrinsics;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The type of target must match kind, or the cast fails with ClassCastException. Only kind
        // 0 accepts a null target, and then it does nothing.
        switch (this.kind) {
            case 0:
                Function0 function0 = (Function0) this.target;
                if (function0 != null) {
                    function0.invoke();
                }
                break;
            // Every kind other than 0 lands here, so this branch only unchecks the switch and
            // opens nothing else.
            default:
                NotificationSettingsFragment notificationSettingsFragment = (NotificationSettingsFragment) this.target;
                int settingsIndex = NotificationSettingsFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(notificationSettingsFragment, "this$0");
                ((SwitchCompat) notificationSettingsFragment.findCachedView(R.id.pushNotificationsSwitch)).setChecked(false);
                break;
        }
    }
}
