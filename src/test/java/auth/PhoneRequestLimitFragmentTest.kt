package auth

import android.view.View
import android.widget.TextView
import app.interactors.awaitOnMainLooper
import auth.phone.EnterPhoneFragment
import auth.phone.PhoneRequestLimitFragment
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.entity.phone.BriveViaInfo
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * A phone that got a code 5 s ago (kept in Room's limit_phone) gets no new one: the phone screen
 * shows the limit sheet with the phone and the seconds left.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneRequestLimitFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aPhoneOverTheLimitShowsTheLimitSheet() {
        awaitOnMainLooper {
            graph.catalogInteractor.updateBriveVia(BriveViaInfo(null, "79001234567", System.currentTimeMillis() - 5_000))
        }
        val owner = openAuth()
        waitUntil("phone screen") { owner.screen<EnterPhoneFragment>()?.view != null }
        val phoneScreen = owner.screen<EnterPhoneFragment>()!!
        phoneScreen.requireView().findViewById<TextInputEditText>(R.id.phoneEditText).setText("9001234567")
        phoneScreen.requireView().findViewById<View>(R.id.nextButton).performClick()
        // SafetyNet's answer, as its success listener would hand it over.
        phoneScreen.viewModel.onCaptchaConfirmed("captcha-token")

        waitUntil("limit sheet") {
            (phoneScreen.childFragmentManager.findFragmentByTag(PhoneRequestLimitFragment.FRAGMENT_TAG) as PhoneRequestLimitFragment?)
                ?.view?.findViewById<TextView>(R.id.repeatAfterTextView)?.text?.isNotEmpty() == true
        }
        val sheet = phoneScreen.childFragmentManager.findFragmentByTag(PhoneRequestLimitFragment.FRAGMENT_TAG)!!.requireView()
        assertEquals("Too many codes for +7 (900) 123-45-67", sheet.findViewById<TextView>(R.id.briveViaTextView).text.toString())
        val seconds = Regex("Ask again in (\\d+) s").find(sheet.findViewById<TextView>(R.id.repeatAfterTextView).text)!!.groupValues[1].toInt()
        assertTrue("seconds left: $seconds", seconds in 1..55)
        assertEquals(null, standIn.backend.lastSmsCode("79001234567"))
    }
}
