package auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.checkout.RegistrationState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import profile.profileOf
import stubs.backend.BackendStandInRule

/**
 * A user already registered in the app signs in by SMS from the program's start: the push token is
 * turned on at the backend for the device id the start stored (AppMetrica's), the phone's topic
 * subscribed, and PROFILE shows the user, no form on the way.
 */
@RunWith(RobolectricTestRunner::class)
class RegisteredUserSignInTest {

    @get:Rule
    val standIn = BackendStandInRule()


    @Test
    fun aRegisteredUserSignsInAndProfileShowsThem() {
        val topics = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { topics += intent }
        }, IntentFilter("ru.sysavik.client.action.SubscribeToTopic"))

        signInFromStart(standIn.backend, "9005556677", "Анна").profileOf("Анна")

        assertEquals(RegistrationState.REGISTERED, graph.preferenceManager.profileStatus)
        assertEquals("device-token-9005556677", standIn.backend.pushTokenOf(graph.preferenceManager.appMetricaDeviceId!!)["token"])
        assertEquals("79005556677", topics.single().getStringExtra("subscribeTopic"))
    }
}
