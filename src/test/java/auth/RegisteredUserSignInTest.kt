package auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.checkout.RegistrationState
import app.interactors.awaitOnMainLooper
import com.google.firebase.messaging.DeviceToken
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandInRule

/**
 * A user already registered in the app signs in by SMS: the auth host turns the push token on at the
 * backend, subscribes the phone's topic and closes with the user's own profile, no form on the way.
 */
@RunWith(RobolectricTestRunner::class)
class RegisteredUserSignInTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @After
    fun forgetTheDeviceToken() = DeviceToken.clear()

    @Test
    fun aRegisteredUserSignsInAndTheHostCloses() {
        standIn.backend.addUser("79005556677", "Анна", "anna@example.com", "01.01.1990", true)
        // The device's messaging token and AppMetrica id, as a device with Play services holds them.
        DeviceToken.save("device-token-5")
        graph.firstMapper.setAppMetricaDeviceId("device-5")
        val topics = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { topics += intent }
        }, IntentFilter("ru.sysavik.client.action.SubscribeToTopic"))

        val owner = openAuth()
        typePin(owner.askCodeFor("9005556677").requireView(), standIn.backend.lastSmsCode("79005556677")!!)

        waitUntil("auth closed") { owner.auth == null }
        assertEquals(RegistrationState.REGISTERED, graph.firstMapper.profileStatus)
        assertEquals("Анна", awaitOnMainLooper { graph.profileService.getProfile() }.data.name)
        assertEquals("device-token-5", standIn.backend.pushTokenOf("device-5")["token"])
        assertEquals("79005556677", topics.single().getStringExtra("subscribeTopic"))
    }
}
