package profile.findcard

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import profile.registerLoyaltyCardFromProfile
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** A person the loyalty program knew registers the card from the profile tab and is shown the card found, with its balance. */
@RunWith(RobolectricTestRunner::class)
class FindCardDialogTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun registeringAKnownPersonsCardShowsTheFoundCardWithItsBalance() {
        standIn.backend.addUser("79990004141", "Вера", "79990004141@example.com", null, true)
        val owner = registerLoyaltyCardFromProfile(graph, standIn.backend, "79990004141")

        val dialog = owner.childFragmentManager.findFragmentByTag("FIND_CARD_DIALOG_TAG") as FindCardDialog
        val balance = dialog.requireView().findViewById<TextView>(R.id.balanceTextView).text.toString()
        // The stand-in's welcome bonus of 100 (kopecks) shows as 1.
        assertEquals("Balance: 1", balance)
    }
}
