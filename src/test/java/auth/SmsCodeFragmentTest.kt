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
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import java.time.Duration

/**
 * The code screen of the auth host (from the graph's auth feature, in AppActivity): a wrong code
 * shows the error, the code the stand-in sent signs the new user in and the profile form follows.
 */
@RunWith(RobolectricTestRunner::class)
class SmsCodeFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aWrongCodeShowsTheErrorAndTheSentCodeSignsTheUserIn() {
        val owner = openAuth()
        val codeScreen = owner.askCodeFor("9001234567")
        val code = standIn.backend.lastSmsCode("79001234567")!!

        typePin(codeScreen.requireView(), if (code == "0000") "1111" else "0000")
        val error = codeScreen.requireView().findViewById<TextView>(R.id.errorTextView)
        waitUntil("error shown") { error.visibility == View.VISIBLE }
        // The wrong code stays 2 s, then the fields are cleared for a new try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        typePin(codeScreen.requireView(), code)
        waitUntil("profile screen") { owner.screen<AuthProfileFragment>() != null }
        assertNotNull(graph.firstMapper.refreshToken)
        assertEquals("79001234567", graph.firstMapper.loyaltyProfile?.phone?.filter(Char::isDigit))
    }
}
