package app.profile.soon

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import profile.ProfileFragmentTest
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** With the app's notifications off, the profile tab shows the card-coming-soon sheet, which its button closes. */
@RunWith(RobolectricTestRunner::class)
class SoonCreateCardDialogFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun theSheetShowsWhenNotificationsAreOffAndClosesOnItsButton() {
        logInBySms(graph, standIn.backend, "79990002525")
        awaitOnMainLooper { graph.configInteractor.updateProfile("Вера", "vera@example.com", "79990002525", "01.01.1990") }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = ProfileFragmentTest.Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        owner.childFragmentManager.beginTransaction()
            .add(owner.containerId, graph.workScheduler.stateStore, "profile").commitNow()
        idle()

        val sheet = owner.childFragmentManager.findFragmentByTag("SOON_CREATE_CARD_DIALOG_TAG") as SoonCreateCardDialogFragment
        assertEquals(app.getString(R.string.profile_soon_create_card_title),
            sheet.requireView().findViewById<TextView>(R.id.headerTextView).text.toString())
        sheet.requireView().findViewById<android.view.View>(R.id.superButton).performClick()
        idle()
        assertNull(owner.childFragmentManager.findFragmentByTag("SOON_CREATE_CARD_DIALOG_TAG"))
    }
}
