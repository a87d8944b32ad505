package stubs.backend

import app.config.AppConfig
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
        backend.stop()
        System.clearProperty(AppConfig.BACKEND_URL_PROPERTY)
    }
}
