/*
 * Forwards each checked change of its switch to the host's onPushToggled with the new state; the
 * button argument is not used.
 */
package notificationsettings;

import android.widget.CompoundButton;

public final class VibrationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsFragment host;

    public VibrationSwitchListener(NotificationSettingsFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        host.onPushToggled(checked);
    }
}
