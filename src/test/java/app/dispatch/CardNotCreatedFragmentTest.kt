package app.dispatch

import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import profile.registerLoyaltyCardFromProfile
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** A new user's card comes from the new loyalty system: the profile tab shows the card-not-created sheet, which its button closes. */
@RunWith(RobolectricTestRunner::class)
class CardNotCreatedFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun registeringANewUsersCardShowsTheCardNotCreatedSheet() {
        val owner = registerLoyaltyCardFromProfile(graph, standIn.backend, "79990004242")

        val sheet = owner.childFragmentManager.findFragmentByTag("CANT_CREATE_CARD_DIALOG_TAG") as CardNotCreatedFragment
        sheet.requireView().findViewById<android.view.View>(R.id.toProfileButton).performClick()
        android.os.Looper.getMainLooper().let { org.robolectric.Shadows.shadowOf(it).idle() }
        assertNull(owner.childFragmentManager.findFragmentByTag("CANT_CREATE_CARD_DIALOG_TAG"))
    }
}
