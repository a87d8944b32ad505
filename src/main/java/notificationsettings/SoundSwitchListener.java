/*
 * Forwards each checked change of its switch to the host's onSmsToggled with the new state,
 * ignoring which button fired.
 */
package notificationsettings;

import android.widget.CompoundButton;

public final class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsFragment host;

    public SoundSwitchListener(NotificationSettingsFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        host.onSmsToggled(checked);
    }
}
