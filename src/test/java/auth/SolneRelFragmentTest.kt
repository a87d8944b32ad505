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
import ru.sysavik.express.android.R
import solnerel.SolneRelFragment
import stubs.backend.BackendStandInRule

/**
 * With manual loyalty-card issue on, a user the loyalty program already knows signs in by SMS,
 * sees the known name and birthday, fixes the email, and the stand-in stores the registration.
 */
@RunWith(RobolectricTestRunner::class)
class SolneRelFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun theKnownUserConfirmsTheDataWithANewEmail() {
        standIn.backend.setFeatureToggle(ManualLoyaltyCardIssueFlag.name, true)
        awaitOnMainLooper { graph.addressInteractor.refreshFeatureToggles() }
        // The loyalty program knows the phone's owner, who never registered in the app.
        standIn.backend.addUser("79001234567", "Boris", "old@example.com", "02.02.1985", false)

        val owner = openAuth()
        typePin(owner.askCodeFor("9001234567").requireView(), standIn.backend.lastSmsCode("79001234567")!!)
        waitUntil("confirm screen") { owner.screen<SolneRelFragment>()?.view?.findViewById<TextView>(R.id.nameTextView)?.text?.isNotEmpty() == true }
        val screen = owner.screen<SolneRelFragment>()!!.requireView()
        assertEquals("Boris", screen.findViewById<TextView>(R.id.nameTextView).text.toString())
        assertEquals("02.02.1985", screen.findViewById<TextView>(R.id.birthdayTextView).text.toString())
        val email = screen.findViewById<View>(R.id.emailInputTextLayoutView).findViewById<EditText>(R.id.valueEditText)
        assertEquals("old@example.com", email.text.toString())
        email.setText("boris@example.com")
        screen.findViewById<View>(R.id.continueButton).performClick()

        waitUntil("auth closed") { owner.auth == null }
        val profile = awaitOnMainLooper { graph.profileService.getProfile() }.data
        assertEquals("Boris", profile.name)
        assertEquals("boris@example.com", profile.email)
    }
}
