package app.profile.edit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.interactors.awaitOnMainLooper
import app.interactors.logInBySms
import com.google.firebase.messaging.DeviceToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import profile.ProfileFragmentTest
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** The profile's edit item opens the edit screen: a new name is saved on the stand-in, and log out ends the session. */
@RunWith(RobolectricTestRunner::class)
class EditProfileFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @After
    fun forgetTheDeviceToken() = DeviceToken.clear()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun editSavesTheNameAndLogOutEndsTheSession() {
        logInBySms(graph, standIn.backend, "79990002323")
        awaitOnMainLooper { graph.configInteractor.updateProfile("Вера", "vera@example.com", "79990002323", "01.01.1990") }
        // The device's messaging token and AppMetrica id, as a device with Play services holds them.
        DeviceToken.save("device-token-1")
        graph.firstMapper.setAppMetricaDeviceId("device-1")
        graph.firstMapper.setDeliveryShopService(ShopService.Regular("1001", "DOST001", "area-1"))
        val topics = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { topics += intent }
        }, IntentFilter("ru.sysavik.client.action.SubscribeToTopic"))

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = ProfileFragmentTest.Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        val profile = graph.workScheduler.stateStore
        owner.childFragmentManager.beginTransaction().add(owner.containerId, profile, "profile").commitNow()
        val openEdit = {
            profile.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.profileEditMenuItem, 0)
            idle()
            owner.childFragmentManager.findFragmentByTag("edit_profile_fragment_tag") as EditProfileFragment
        }

        var edit = openEdit()
        edit.requireView().findViewById<android.view.View>(R.id.nameInputTextLayoutView)
            .findViewById<EditText>(R.id.valueEditText).setText("Вероника")
        edit.requireView().findViewById<LoadingButton>(R.id.doneButton).performClick()
        idle()
        assertEquals("Вероника", awaitOnMainLooper { graph.profileService.getProfile() }.data.name)

        edit = openEdit()
        edit.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.profileLogoutMenuItem, 0)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        repeat(100) { if (edit.isAdded) idle() }
        assertEquals(false, edit.isAdded)
        assertEquals(false, topics.single().getBooleanExtra("subscribeToTopic", true))
        assertEquals("79990002323", topics.single().getStringExtra("subscribeTopic"))
        assertNull(graph.firstMapper.refreshToken)
        assertNull(graph.cartRepository.getCart())
    }
}
