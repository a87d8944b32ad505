/*
 * When the dialog it is attached to is cancelled, unchecks the host fragment's push notifications
 * switch.
 */
package notificationsettings;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import ru.sysavik.express.android.R;

public final class PushSwitchCancelListener implements DialogInterface.OnCancelListener {
    public final NotificationSettingsFragment host;

    public PushSwitchCancelListener(NotificationSettingsFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The view is looked up by the pushNotificationsSwitch id through findCachedView and cast
        // to SwitchCompat on every cancel.
        NotificationSettingsFragment host = this.host;
        ((SwitchCompat) host.findCachedView(R.id.pushNotificationsSwitch)).setChecked(false);
    }
}
