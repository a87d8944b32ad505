package auth

import android.view.View
import android.widget.TextView
import app.auth.ui.AuthFragment
import auth.phone.EnterPhoneFragment
import auth.phone.PhoneRequestLimitFragment
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * A guest asks a code, goes back from the code screen and closes the sign-in with the phone screen's
 * X, which returns to the tabs; asking again for the same phone within the minute shows the limit sheet.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneRequestLimitFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun askingAgainForThePhoneShowsTheLimitSheet() {
        val activity = startAndTapProfile()
        activity.askCodeFor("9001234567").requireView().findViewById<View>(R.id.backImageView).performClick()
        activity.awaitScreen<EnterPhoneFragment>().requireView().findViewById<View>(R.id.closeImageView).performClick()
        idleUntil { fragmentsUnder(activity.supportFragmentManager).none { it is AuthFragment } }
        assertTrue(fragmentsUnder(activity.supportFragmentManager).none { it is AuthFragment })
        assertTrue(!activity.isFinishing)

        activity.tapTab(R.id.item_profile)
        val phoneScreen = activity.awaitScreen<EnterPhoneFragment>()
        phoneScreen.requireView().findViewById<TextInputEditText>(R.id.phoneEditText).setText("9001234567")
        phoneScreen.requireView().findViewById<View>(R.id.nextButton).performClick()
        // SafetyNet's answer, as its success listener would hand it over.
        phoneScreen.viewModel.onCaptchaConfirmed("captcha-token")

        val sheet = activity.awaitScreen<PhoneRequestLimitFragment>().requireView()
        val repeat = sheet.findViewById<TextView>(R.id.repeatAfterTextView)
        idleUntil { repeat.text.isNotEmpty() }
        assertEquals("Too many codes for +7 (900) 123-45-67", sheet.findViewById<TextView>(R.id.briveViaTextView).text.toString())
        val seconds = Regex("Ask again in (\\d+) s").find(repeat.text)!!.groupValues[1].toInt()
        assertTrue("seconds left: $seconds", seconds in 1..60)
    }

    @Test
    fun aCaptchaCheckThatFailsShowsTheNetworkError() {
        val phoneScreen = startAndTapProfile().awaitScreen<EnterPhoneFragment>()
        phoneScreen.requireView().findViewById<TextInputEditText>(R.id.phoneEditText).setText("9001234567")
        phoneScreen.requireView().findViewById<View>(R.id.nextButton).performClick()
        // Google's SafetyNet has no service here, so the check's task fails.
        val root = phoneScreen.requireView().rootView
        idleUntil { root.findViewById<TextView>(R.id.snackbar_text) != null }
        assertEquals(phoneScreen.getString(R.string.global_error_network_description), root.findViewById<TextView>(R.id.snackbar_text).text.toString())
    }
}
