package auth

import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandInRule

/**
 * A new user signed in by SMS fills name, email and birthday; the stand-in stores the profile and
 * the auth host closes.
 */
@RunWith(RobolectricTestRunner::class)
class AuthProfileFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun theNewUsersProfileIsStoredByTheStandIn() {
        val owner = openAuth()
        typePin(owner.askCodeFor("9001234567").requireView(), standIn.backend.lastSmsCode("79001234567")!!)
        owner.fillProfile("Anna", "anna@example.com", "01011990")

        waitUntil("auth closed") { owner.auth == null }
        val profile = awaitOnMainLooper { graph.profileService.getProfile() }.data
        assertEquals("Anna", profile.name)
        assertEquals("anna@example.com", profile.email)
        assertEquals("01.01.1990", profile.birthDay)
    }
}
