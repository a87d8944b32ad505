/*
 * Checks that the component graph built by the Application works end to end. It refreshes
 * toggleRepository with no one signed in. Preferences must then hold an authentication token and
 * an UNREGISTERED profile status.
 */
package ru.sysavik.client

import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import app.checkout.RegistrationState
import stubs.backend.BackendStandInRule

/**
 * The graph the Application builds at the start hands out the data interfaces, joined down to the
 * backend.
 */
@RunWith(RobolectricTestRunner::class)
class AppGraphTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend

    @Test
    fun aGuestGetsAnAnonymousTokenThatIsKeptForItsCalls() {
        val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

        // The refresh runs through awaitOnMainLooper before the checks, which read what it left in
        // preferenceManager.
        awaitOnMainLooper { graph.toggleRepository.refresh() }

        assertNotNull(graph.preferenceManager.authenticationToken)
        assertEquals(RegistrationState.UNREGISTERED, graph.preferenceManager.profileStatus)
    }
}
