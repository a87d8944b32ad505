package profile

import address.selector.fragment.AddressSelectorFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import auth.awaitScreen
import auth.signInFromStart
import auth.signUpFromStart
import com.google.firebase.messaging.DeviceToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.findcard.FindCardDialog
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import ui.widget.StacksHolderFragment

/**
 * On PROFILE, reached from the program's start, the Addresses row opens the address screens; with
 * the manual card issue on, a signed-in user without a card is offered it by a snackbar (and a dot
 * on the PROFILE tab), whose "get now" asks the program for the card.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @After
    fun forgetTheDeviceToken() = DeviceToken.clear()

    @Test
    fun theAddressesRowOpensTheAddressScreens() {
        val activity = signUpFromStart(standIn.backend, "9990001717")
        activity.profileOf("Тимофей").requireView().findViewById<View>(R.id.addressLinearLayout).performClick()

        activity.awaitScreen<AddressSelectorFragment>()
    }

    @Test
    fun withManualCardIssueAUserWithoutACardIsOfferedItBySnackbar() {
        standIn.backend.setFeatureToggle("is_manual_loyalty_card_issue_enabled", true)
        val activity = signInFromStart(standIn.backend, "9990001818")
        val root = activity.window.decorView
        idleUntil { root.findViewById<TextView>(R.id.snackbar_text) != null }
        assertEquals("Get a loyalty card", root.findViewById<TextView>(R.id.snackbar_text).text.toString())
        val tabs = activity.awaitScreen<StacksHolderFragment>().requireView().findViewById<View>(R.id.bottomNavigationView)
        val dot = { tabs.findViewById<ViewGroup>(R.id.item_profile).findViewById<View>(R.id.badge_dot) }
        idleUntil { dot()?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, dot()?.visibility)

        root.findViewById<TextView>(R.id.snackbar_action).performClick()
        // The program issues the card on its next request, which the profile asks 5 s later.
        activity.awaitScreen<FindCardDialog>()
    }
}
