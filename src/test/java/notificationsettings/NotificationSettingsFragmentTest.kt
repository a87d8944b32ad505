package notificationsettings

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import org.junit.Assert.assertEquals
import org.junit.Rule
import ru.sysavik.client.network.response.authorization.ProfileResponse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import profile.ProfileFragmentTest
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** The profile's notifications row opens the settings, whose SMS and promo switches are stored by the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun theSwitchesAreStoredOnTheStandIn() {
        // The app's start runs first: it takes an anonymous session, which the sign-in then replaces.
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        logInBySms(graph, standIn.backend, "79990002424")
        awaitOnMainLooper { graph.configInteractor.updateProfile("Вера", "vera@example.com", "79990002424", "01.01.1990") }
        graph.firstMapper.setDeliveryShopService(ShopService.Regular("1001", "DOST001", "area-1"))
        val owner = ProfileFragmentTest.Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val profile = graph.workScheduler.stateStore
        owner.childFragmentManager.beginTransaction().add(owner.containerId, profile, "profile").commitNow()

        profile.requireView().findViewById<View>(R.id.notificationsLinearLayout).performClick()
        idle()
        val settings = owner.childFragmentManager.findFragmentByTag("notifications_fragment_tag") as NotificationSettingsFragment
        val sms = settings.requireView().findViewById<SwitchCompat>(R.id.smsNotificationsSwitch)
        assertEquals(true, sms.isChecked)
        // Each switch is saved by its own call, which sends every switch: the profile is read until
        // the call has arrived before the next switch is tapped, as a person would wait.
        fun storedWhen(done: (ProfileResponse) -> Boolean): ProfileResponse {
            val deadline = System.currentTimeMillis() + 10_000
            var stored = awaitOnMainLooper { graph.profileService.getProfile() }.data
            while (!done(stored) && System.currentTimeMillis() < deadline) {
                idle()
                stored = awaitOnMainLooper { graph.profileService.getProfile() }.data
            }
            idle()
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
