package auth

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The phone screen the auth host opens with: the masked phone asks the stand-in for an SMS code
 * and the code screen names the phone.
 */
@RunWith(RobolectricTestRunner::class)
class EnterPhoneFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun thePhoneGetsACodeAndTheCodeScreenNamesIt() {
        val codeScreen = openAuth().askCodeFor("9001234567")

        assertNotNull(standIn.backend.lastSmsCode("79001234567"))
        assertEquals(
            "Code sent to +7 (900) 123-45-67",
            codeScreen.requireView().findViewById<TextView>(R.id.phoneSentTextView).text.toString()
        )
    }
}
