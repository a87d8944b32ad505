package auth

import android.view.View
import auth.phone.EnterPhoneFragment
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import profile.ui.AuthProfileFragment
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The auth host from the graph's auth feature, in AppActivity: the phone typed on the phone
 * screen gets the stand-in's SMS code, and that code on the code screen signs the user in.
 */
@RunWith(RobolectricTestRunner::class)
class SignInBySmsTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun theCodeTheStandInSentSignsTheUserIn() {
        val owner = openAuth()
        waitUntil("phone screen") { owner.screen<EnterPhoneFragment>()?.view != null }
        val phoneScreen = owner.screen<EnterPhoneFragment>()!!
        phoneScreen.requireView().findViewById<TextInputEditText>(R.id.phoneEditText).setText("9001234567")
        phoneScreen.requireView().findViewById<View>(R.id.nextButton).performClick()
        // Next asks Google's SafetyNet for a reCAPTCHA token, which has no service here: its
        // answer is handed to the view model as the success listener would.
        phoneScreen.viewModel.onCaptchaConfirmed("captcha-token")

        waitUntil("code screen") { owner.screen<SmsCodeFragment>()?.view != null }
        val code = standIn.backend.lastSmsCode("79001234567")
        assertNotNull(code)
        typePin(owner.screen<SmsCodeFragment>()!!.requireView(), code!!)

        // Signed in as a new user: the tokens are kept and the host moves on to the profile form.
        waitUntil("profile screen") { owner.screen<AuthProfileFragment>() != null || owner.screen<solnerel.SolneRelFragment>() != null }
        assertNotNull(graph.firstMapper.refreshToken)
        assertEquals("79001234567", graph.firstMapper.loyaltyProfile?.phone?.filter(Char::isDigit))
    }
}
