package auth

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.featureflag.ManualLoyaltyCardIssueFlag
import app.interactors.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.profileOf
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import solnerel.SolneRelFragment
import stubs.backend.BackendStandInRule

/**
 * With manual loyalty-card issue on, a person the loyalty program already knows signs in from the
 * program's start, sees the known name and birthday, fixes the email, and lands on PROFILE signed in;
 * an e-mail another user has shows as used.
 */
@RunWith(RobolectricTestRunner::class)
class SolneRelFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun theKnownPersonConfirmsTheDataWithANewEmail() {
        standIn.backend.setFeatureToggle(ManualLoyaltyCardIssueFlag.name, true)
        // The loyalty program knows the phone's owner, who never registered in the app.
        standIn.backend.addUser("79001234567", "Boris", "old@example.com", "02.02.1985", false)

        val activity = startAndTapProfile()
        activity.signInBySms(standIn.backend, "9001234567")
        val screen = activity.awaitScreen<SolneRelFragment>().requireView()
        val name = screen.findViewById<TextView>(R.id.nameTextView)
        idleUntil { name.text.isNotEmpty() }
        assertEquals("Boris", name.text.toString())
        assertEquals("02.02.1985", screen.findViewById<TextView>(R.id.birthdayTextView).text.toString())
        val email = screen.findViewById<View>(R.id.emailInputTextLayoutView).findViewById<EditText>(R.id.valueEditText)
        assertEquals("old@example.com", email.text.toString())
        email.setText("boris@example.com")
        screen.findViewById<View>(R.id.continueButton).performClick()

        activity.profileOf("Boris")
        assertEquals("boris@example.com", awaitOnMainLooper { graph.profileService.getProfile() }.data.email)
    }

    @Test
    fun anEmailAnotherUserHasShowsAsUsed() {
        standIn.backend.setFeatureToggle(ManualLoyaltyCardIssueFlag.name, true)
        standIn.backend.addUser("79001234567", "Boris", "old@example.com", "02.02.1985", false)
        standIn.backend.addUser("79001112233", "Анна", "taken@mail.example", "01.01.1990", true)

        val activity = startAndTapProfile()
        activity.signInBySms(standIn.backend, "9001234567")
        val screen = activity.awaitScreen<SolneRelFragment>().requireView()
        val email = screen.findViewById<View>(R.id.emailInputTextLayoutView).findViewById<EditText>(R.id.valueEditText)
        idleUntil { email.text.isNotEmpty() }
        email.setText("taken@mail.example")
        screen.findViewById<View>(R.id.continueButton).performClick()

        screen.assertEmailUsed()
    }
}
