package app.repository

import app.preferences.PreferenceManager
import repository.ConnectivityMonitor

/**
 * Connectivity state is delegated entirely to the preference manager, which is also started here.
 */
class SessionRepository(
    private val preferences: PreferenceManager,
) : ConnectivityMonitor {

    override fun start() {
        preferences.start()
    }

    override fun isConnected(): Boolean = preferences.isConnected()
}
