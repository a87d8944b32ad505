package stubs.backend

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.AppConfig
import com.google.firebase.messaging.DeviceToken
import org.junit.rules.ExternalResource

/** Starts the backend stand-in for each test and points the app's backend setting at it. */
class BackendStandInRule : ExternalResource() {
    lateinit var backend: BackendStandIn
        private set

    override fun before() {
        backend = BackendStandIn.start()
        System.setProperty(AppConfig.BACKEND_URL_PROPERTY, backend.baseUrl())
    }

    override fun after() {
        // The device's push token some tests put into Firebase's store outlives the test: it goes with it.
        DeviceToken.clear()
        // LocalBroadcastManager keeps one instance for the JVM: each test's app gets its own, as a new
        // process would, so no earlier test's screens receive this test's app-wide broadcasts.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        backend.stop()
        System.clearProperty(AppConfig.BACKEND_URL_PROPERTY)
    }
}
