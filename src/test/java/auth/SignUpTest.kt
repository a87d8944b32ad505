package auth

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.checkout.RegistrationState
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.profileOf
import profile.ui.AuthProfileFragment
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the program's start a new user taps PROFILE, signs in by SMS and fills the new user's form:
 * the app lands on the tabs signed in, PROFILE shows the user, and the stand-in keeps the profile;
 * an e-mail another user has shows as used and the form stays, and an under-age birthday shows as such.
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
        assertEquals(RegistrationState.REGISTERED, graph.preferenceManager.profileStatus)
        val stored = awaitOnMainLooper { graph.profileService.getProfile() }.data
        assertEquals("timofey@mail.example", stored.email)
        assertEquals("21.06.1994", stored.birthDay)
    }

    @Test
    fun anEmailAnotherUserHasShowsAsUsedOnTheForm() {
        standIn.backend.addUser("79001112233", "Анна", "taken@mail.example", "01.01.1990", true)
        val activity = signUpFromStart(standIn.backend, "9001234567", email = "taken@mail.example")

        activity.awaitScreen<AuthProfileFragment>().requireView().assertEmailUsed()
    }

    @Test
    fun anUnderAgeBirthdayShowsOnTheForm() {
        val activity = startAndTapProfile()
        activity.signInBySms(standIn.backend, "9001234567")
        val birthday = activity.awaitScreen<AuthProfileFragment>().requireView().findViewById<View>(R.id.birthDayInputTextLayoutView)
        "12122012".forEach { birthday.findViewById<EditText>(R.id.valueEditText).text!!.append(it) }
        val error = birthday.findViewById<TextView>(R.id.errorTextView)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals("Under 18", error.text.toString())
        assertEquals(View.VISIBLE, error.visibility)
    }
}

/** The form's e-mail field shows that the e-mail is already used. */
internal fun View.assertEmailUsed() {
    val error = findViewById<View>(R.id.emailInputTextLayoutView).findViewById<TextView>(R.id.errorTextView)
    idleUntil { error.visibility == View.VISIBLE && error.text.isNotEmpty() }
    assertEquals("Email already used", error.text.toString())
    assertEquals(View.VISIBLE, error.visibility)
}
