package auth

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import profile.ui.AuthProfileFragment
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import java.time.Duration

/**
 * From the program's start a guest taps PROFILE and asks a code for the phone: the code screen names
 * the phone, a wrong code shows the error, and the code the stand-in sent signs the new user in.
 */
@RunWith(RobolectricTestRunner::class)
class SmsCodeFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aWrongCodeShowsTheErrorAndTheSentCodeSignsTheUserIn() {
        val activity = startAndTapProfile()
        val codeScreen = activity.askCodeFor("9001234567")
        assertEquals("Code sent to +7 (900) 123-45-67",
            codeScreen.requireView().findViewById<TextView>(R.id.phoneSentTextView).text.toString())
        val code = standIn.backend.lastSmsCode("79001234567")!!

        typePin(codeScreen.requireView(), if (code == "0000") "1111" else "0000")
        val error = codeScreen.requireView().findViewById<TextView>(R.id.errorTextView)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        // The wrong code stays 2 s, then the fields are cleared for a new try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        typePin(codeScreen.requireView(), code)
        activity.awaitScreen<AuthProfileFragment>()
        assertNotNull(graph.preferenceManager.refreshToken)
        assertEquals("79001234567", graph.preferenceManager.loyaltyProfile?.phone?.filter(Char::isDigit))
    }
}
