package auth

import android.widget.TextView
import app.checkout.RegistrationState
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.profileOf
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the program's start a new user taps PROFILE, signs in by SMS and fills the new user's form:
 * the app lands on the tabs signed in, PROFILE shows the user, and the stand-in keeps the profile.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aNewUserSignsUpAndProfileShowsThem() {
        val activity = signUpFromStart(standIn.backend, "9001234567")

        val profile = activity.profileOf("Тимофей").requireView()
        assertEquals("+7 (900) 123-45-67", profile.findViewById<TextView>(R.id.subtitleTextView).text.toString())
        assertEquals(RegistrationState.REGISTERED, graph.firstMapper.profileStatus)
        val stored = awaitOnMainLooper { graph.profileService.getProfile() }.data
        assertEquals("timofey@mail.example", stored.email)
        assertEquals("21.06.1994", stored.birthDay)
    }
}
