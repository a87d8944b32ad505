package app.repository

import app.preferences.PreferenceManager
import repository.ConnectivityMonitor

/**
 * The onboarding-shown flag, kept in the preferences (names from the connectivity interface it implements).
 */
class SessionRepository(
    private val preferences: PreferenceManager,
) : ConnectivityMonitor {

    override fun startMonitoring() {
        preferences.setOnBoardingShown()
    }

    override fun isConnected(): Boolean = preferences.isOnBoardingShown
}
