package workers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.checkout.RegistrationState
import app.interactors.awaitOnMainLooper
import auth.askCodeFor
import auth.fillProfile
import auth.graph
import auth.openAuth
import auth.typePin
import auth.waitUntil
import com.google.firebase.messaging.DeviceToken
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandInRule

/**
 * J88: the push-token work the auth host queues when it closes runs and registers the device's
 * messaging token for the signed-in user at the backend.
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenWorkTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @After
    fun forgetTheDeviceToken() = DeviceToken.clear()

    @Test
    fun theQueuedWorkRegistersTheDevicesTokenAtTheBackend() {
        val app = RuntimeEnvironment.getApplication()
        // A working connection, as a device reports it (validated): the work's network constraint holds.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        val capabilities = connectivity.getNetworkCapabilities(network)!!
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        // WorkManager keeps one instance per process: this test's app gets its own, as a new process would.
                val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        // The device's messaging token and AppMetrica id, as a device with Play services holds them.
        DeviceToken.save("device-token-7")
        graph.firstMapper.setAppMetricaDeviceId("device-7")

        val owner = openAuth()
        typePin(owner.askCodeFor("9001112233").requireView(), standIn.backend.lastSmsCode("79001112233")!!)
        owner.fillProfile("Vera", "vera@example.com", "03031980")
        waitUntil("auth closed") { owner.auth == null }
        assertEquals(RegistrationState.REGISTERED, graph.firstMapper.profileStatus)

        val work = { awaitOnMainLooper { WorkManager.getInstance(app).getWorkInfosForUniqueWork(WorkRequestProvider.WORK_NAME).get().single() } }
        waitUntil("push-token work done") {  work().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        val registered = standIn.backend.pushTokenOf("device-7")
        assertEquals("device-token-7", registered["token"])
        assertEquals(true, registered["active"])
    }
}
