package notificationsettings

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.interactors.awaitOnMainLooper
import auth.awaitScreen
import auth.graph
import auth.signInFromStart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.profileOf
import ru.sysavik.client.network.response.authorization.ProfileResponse
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** PROFILE's notifications row, reached from the program's start, opens the settings, whose SMS and promo switches the stand-in stores. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()


    @Test
    fun theSwitchesAreStoredOnTheStandIn() {
        val activity = signInFromStart(standIn.backend, "9990002424", "Вера")
        activity.profileOf("Вера").requireView().findViewById<View>(R.id.notificationsLinearLayout).performClick()
        val settings = activity.awaitScreen<NotificationSettingsFragment>()
        val sms = settings.requireView().findViewById<SwitchCompat>(R.id.smsNotificationsSwitch)
        // The switches show the stored settings once the profile has loaded.
        idleUntil { sms.isChecked }
        assertEquals(true, sms.isChecked)
        // Each switch is saved by its own call, which sends every switch: the profile is read until
        // the call has arrived before the next switch is tapped, as a person would wait.
        fun storedWhen(done: (ProfileResponse) -> Boolean): ProfileResponse {
            var stored = awaitOnMainLooper { graph.profileService.getProfile() }.data
            idleUntil(10_000) {
                stored = awaitOnMainLooper { graph.profileService.getProfile() }.data
                done(stored)
            }
            return stored
        }
        sms.performClick()
        storedWhen { it.notificationSMS == false }
        settings.requireView().findViewById<SwitchCompat>(R.id.promoNotificationsSwitch).performClick()
        val stored = storedWhen { it.notificationEmail == true }
        assertEquals(false, stored.notificationSMS)
        assertEquals(true, stored.notificationEmail)
        assertEquals(true, stored.notificationPush)
    }
}
