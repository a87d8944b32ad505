package app.repository

import app.checkout.RegistrationState
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import stubs.backend.BackendStandInRule

/** The session's tokens through the graph: saved by the SMS login (AuthRepositoryImpl), dropped by logout (ProfileRepositoryImpl). */
@RunWith(RobolectricTestRunner::class)
class SessionTokensTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend

    @Test
    fun loginSavesTheSessionTokensAndLogoutClearsThemForAnAnonymousOne() {
        val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent
        val prefs = graph.preferenceManager
        assertNull(prefs.refreshToken)

        val guestToken = prefs.authenticationToken
        awaitOnMainLooper { graph.catalogInteractor.sendPhoneCode("79990007788", "captcha") }
        awaitOnMainLooper { graph.catalogInteractor.verifyPhone("79990007788", backend.lastSmsCode("79990007788")) }
        assertNotNull(prefs.refreshToken)
        assertNotNull(prefs.authenticationToken)
        assertNotEquals(guestToken, prefs.authenticationToken)

        // Registration hands out the registered user's pair in its place.
        awaitOnMainLooper { graph.profileRepository.updateProfile("Анна", "anna@example.com", "79990007788", "01.01.1990") }
        val userToken = prefs.authenticationToken
        assertNotNull(prefs.refreshToken)
        assertEquals(RegistrationState.REGISTERED, prefs.profileStatus)

        awaitOnMainLooper { graph.profileRepository.logout() }
        assertNull(prefs.refreshToken)
        assertNull(prefs.profile)
        assertEquals(RegistrationState.UNREGISTERED, prefs.profileStatus)
        // The app goes on as a guest with a new anonymous token, not the user's.
        assertNotNull(prefs.authenticationToken)
        assertNotEquals(userToken, prefs.authenticationToken)
    }
}
