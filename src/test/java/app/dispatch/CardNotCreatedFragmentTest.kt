package app.dispatch

import android.view.View
import auth.awaitScreen
import auth.signUpFromStart
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.profileOf
import profile.releaseCardWith
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * A new user signed up from the program's start asks for the card on PROFILE: it comes from the new
 * loyalty system, so the card-not-created sheet shows, and its button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class CardNotCreatedFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aNewUsersCardShowsTheCardNotCreatedSheet() {
        val activity = signUpFromStart(standIn.backend, "9990004242")
        activity.releaseCardWith(activity.profileOf("Тимофей"), "12.03.1988")

        val sheet = activity.awaitScreen<CardNotCreatedFragment>()
        sheet.requireView().findViewById<View>(R.id.toProfileButton).performClick()
        idleUntil { sheet.view == null }
        assertNull(sheet.view)
    }
}
