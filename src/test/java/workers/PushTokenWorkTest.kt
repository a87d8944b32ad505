package workers

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.checkout.RegistrationState
import app.interactors.awaitOnMainLooper
import auth.graph
import auth.signUpFromStart
import com.google.firebase.messaging.DeviceToken
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import profile.profileOf
import ru.sysavik.client.start.idleUntil
import stubs.backend.BackendStandInRule

/**
 * A new user signs up from the program's start; the push-token work the auth host queues when
 * it closes runs and registers the device's messaging token for the signed-in user at the backend.
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenWorkTest {

    @get:Rule
    val standIn = BackendStandInRule()


    @Test
    fun theQueuedWorkRegistersTheDevicesTokenAtTheBackend() {
        val app = RuntimeEnvironment.getApplication()
        // The device's messaging token, as a device with Play services holds it.
        DeviceToken.save("device-token-7")

        signUpFromStart(standIn.backend, "9001112233", "Vera", "vera@example.com", "03031980").profileOf("Vera")
        assertEquals(RegistrationState.REGISTERED, graph.preferenceManager.profileStatus)

        val work = { awaitOnMainLooper { WorkManager.getInstance(app).getWorkInfosForUniqueWork(WorkRequestProvider.WORK_NAME).get().single() } }
        idleUntil { work().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        val registered = standIn.backend.pushTokenOf(graph.preferenceManager.appMetricaDeviceId!!)
        assertEquals("device-token-7", registered["token"])
        assertEquals(true, registered["active"])
    }
}
