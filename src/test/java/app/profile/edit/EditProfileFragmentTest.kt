/*
 * Covers the profile edit screen in three flows. Each one starts with signInFromStart on the
 * rule's backend and opens the screen through the edit menu item on the profile toolbar, using the
 * openEdit extension. The name and e-mail flows wait for the form's progress view to go before
 * typing, then wait for the done button to be enabled. The log-out flow confirms the AlertDialog
 * and checks both the preferences and the backend's push token record, keyed by the stored device
 * id. It then moves between the sign-in screen and the guest's tabs with the close button and
 * Back, and ends with another user's SMS sign-in.
 */
package app.profile.edit

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.auth.ui.AuthFragment
import app.checkout.RegistrationState
import auth.awaitScreen
import auth.graph
import auth.signInBySms
import auth.signInFromStart
import auth.tapTab
import auth.phone.EnterPhoneFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import profile.ProfileFragment
import profile.profileOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.start.fragmentsUnder
import ru.sysavik.client.start.idleUntil
import ui.widget.StacksHolderFragment
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * PROFILE's edit item, reached from the program's start: a new name shows in the header, an e-mail
 * another person has shows as used, and log out leaves a guest, and a sign-in follows (the push token
 * goes off and on for the device id AppMetrica gave).
 */
@RunWith(RobolectricTestRunner::class)
class EditProfileFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()


    /**
     * performIdentifierAction runs the menu item's action as a tap would; the screen is then
     * awaited by a type inferred from the return type.
     */
    private fun AppActivity.openEdit(profile: ProfileFragment): EditProfileFragment {
        profile.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.profileEditMenuItem, 0)
        return awaitScreen()
    }

    @Test
    fun aNewNameShowsInTheProfileHeader() {
        val activity = signInFromStart(standIn.backend, "9990002323", "Вера")
        val edit = activity.openEdit(activity.profileOf("Вера")).requireView()
        // The fields share the valueEditText id, so each field is found inside its own input
        // layout first.
        val name = edit.findViewById<View>(R.id.nameInputTextLayoutView).findViewById<EditText>(R.id.valueEditText)
        // The form fills in, and its progress goes, once the profile has loaded.
        val progress = edit.findViewById<View>(R.id.progressLinearLayout)
        idleUntil { name.text.toString() == "Вера" && progress.visibility != View.VISIBLE }
        name.setText("Вероника")
        val done = edit.findViewById<LoadingButton>(R.id.doneButton)
        // getButton()!! fails the test at once if the LoadingButton has no inner button; the wait
        // lets the edited form enable the button before it is clicked.
        idleUntil { done.getButton()!!.isEnabled }
        done.performClick()

        // This is the only check of the saved name: the profile must now be found under the new
        // name.
        activity.profileOf("Вероника")
    }

    @Test
    fun anEmailAnotherPersonHasShowsAsUsed() {
        // Another user holds this e-mail before Вера signs in, so saving it for her is expected to
        // be refused.
        standIn.backend.addUser("79990002626", "Олег", "busy.mail@post.example", "01.01.1990", true)
        val activity = signInFromStart(standIn.backend, "9990002727", "Вера")
        val edit = activity.openEdit(activity.profileOf("Вера")).requireView()
        val email = edit.findViewById<View>(R.id.emailInputTextLayoutView)
        val progress = edit.findViewById<View>(R.id.progressLinearLayout)
        idleUntil { progress.visibility != View.VISIBLE }
        email.findViewById<EditText>(R.id.valueEditText).setText("busy.mail@post.example")
        val done = edit.findViewById<LoadingButton>(R.id.doneButton)
        idleUntil { done.getButton()!!.isEnabled }
        done.performClick()

        // The error view is looked up inside the e-mail layout, so the message checked is the one
        // on that field.
        val error = email.findViewById<TextView>(R.id.errorTextView)
        idleUntil { error.visibility == View.VISIBLE }
        assertEquals("This email is already used", error.text.toString())
        assertEquals(View.VISIBLE, error.visibility)
    }

    @Test
    fun logOutLeavesAGuestWhoSignsInAgain() {
        val activity = signInFromStart(standIn.backend, "9990002424", "Вера")
        val edit = activity.openEdit(activity.profileOf("Вера"))
        val tabs = activity.awaitScreen<StacksHolderFragment>()
        edit.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.profileLogoutMenuItem, 0)
        // ShadowDialog.getLatestDialog returns the last dialog shown; it has to be an AlertDialog
        // for the cast below to work.
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The guest state and the edit screen's view being gone together mark the end of log-out;
        // the refresh token is then expected to be cleared.
        idleUntil { graph.preferenceManager.profileStatus == RegistrationState.UNREGISTERED && edit.view == null }
        assertNull(graph.preferenceManager.refreshToken)
        // The main screen opens a new tab host for the guest.
        idleUntil { fragmentsUnder(activity.supportFragmentManager).any { it is StacksHolderFragment && it !== tabs && it.view != null } }

        // A guest's profile tab opens the sign-in flow in place of the profile.
        activity.tapTab(R.id.item_profile)
        activity.awaitScreen<AuthFragment>()
        assertEquals(RegistrationState.UNREGISTERED, graph.preferenceManager.profileStatus)
        // The token record is looked up by the stored device id, and the !! fails if none was
        // stored; after log-out its active flag is expected to be false.
        assertEquals(false, standIn.backend.pushTokenOf(graph.preferenceManager.appMetricaDeviceId!!)["active"])
        // The sign-in's X, and then its Back, return to the guest's tabs.
        activity.awaitScreen<EnterPhoneFragment>().requireView().findViewById<View>(R.id.closeImageView).performClick()
        // The close button must remove the whole sign-in flow, not just the phone step.
        idleUntil { fragmentsUnder(activity.supportFragmentManager).none { it is AuthFragment } }
        assertTrue(activity.awaitScreen<StacksHolderFragment>().requireView().isShown)
        activity.tapTab(R.id.item_profile)
        activity.awaitScreen<AuthFragment>()
        // Back from the start of the sign-in must return to the tabs without finishing the
        // activity, which assertFalse(isFinishing) checks.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { fragmentsUnder(activity.supportFragmentManager).none { it is AuthFragment } }
        assertTrue(activity.awaitScreen<StacksHolderFragment>().requireView().isShown)
        assertFalse(activity.isFinishing)
        activity.tapTab(R.id.item_profile)
        // Another registered person signs in on the device (a phone gets one code a minute): its push token is on again.
        standIn.backend.addUser("79990002525", "Олег", "oleg@mail.example", "01.01.1990", true)
        // The SMS sign-in runs on the sign-in screen opened by the tab tap just above.
        activity.signInBySms(standIn.backend, "9990002525")
        activity.profileOf("Олег")
        // The token becomes active only after the sign-in, not at once, so it is polled before it
        // is asserted.
        idleUntil { standIn.backend.pushTokenOf(graph.preferenceManager.appMetricaDeviceId!!)["active"] == true }
        assertEquals(true, standIn.backend.pushTokenOf(graph.preferenceManager.appMetricaDeviceId!!)["active"])
    }
}
