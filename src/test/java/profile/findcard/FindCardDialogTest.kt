package profile.findcard

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import auth.awaitScreen
import auth.signInFromStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.profileOf
import profile.releaseCardWith
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * A person the old loyalty program knew, without a birthday, signs in from the program's start and
 * asks for the card on PROFILE with the birthday: the card found is shown with its balance; with an
 * under-age birthday no card is asked for and nothing shows (README says why).
 */
@RunWith(RobolectricTestRunner::class)
class FindCardDialogTest {

    @get:Rule
    val standIn = BackendStandInRule()


    @Test
    fun theCardOfAKnownPersonIsFoundWithItsBalance() {
        val activity = signInFromStart(standIn.backend, "9990004141", "Вера", birthday = null)
        activity.releaseCardWith(activity.profileOf("Вера"), "12.03.1988")

        // The program issues the card on its next request, which the profile asks 5 s later.
        val dialog = activity.awaitScreen<FindCardDialog>()
        // The stand-in's welcome bonus of 100 (kopecks) shows as 1.
        assertEquals("Balance: 1", dialog.requireView().findViewById<TextView>(R.id.balanceTextView).text.toString())
    }

    @Test
    fun anUnderAgeBirthdayFindsNoCardAndNothingShows() {
        val activity = signInFromStart(standIn.backend, "9990004242", "Вера", birthday = null)
        val profile = activity.profileOf("Вера")
        activity.releaseCardWith(profile, "12.12.2012")

        // The profile's event for it has no observer: past the 5 s a card takes, no dialog has come.
        idleUntil(7_000) { false }
        assertEquals(emptyList<DialogFragment>(), fragmentsUnder(activity.supportFragmentManager).filterIsInstance<DialogFragment>())
        assertTrue(profile.isResumed)
        assertEquals(View.VISIBLE, profile.requireView().findViewById<View>(R.id.continueButton).visibility)
    }
}
