package profile

import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import app.profile.enterbirthday.EnterBirthdayDialog
import auth.awaitScreen
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.junit.Assert.assertEquals
import ru.sysavik.client.AppActivity
import ru.sysavik.client.start.idleUntil
import ru.sysavik.express.android.R

/** The PROFILE tab's screen, once it is the tab shown and its header names [name]. */
internal fun AppActivity.profileOf(name: String): ProfileFragment {
    val profile = awaitScreen<ProfileFragment>()
    val header = profile.requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
    idleUntil { header.title == name && profile.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED }
    assertEquals(name, header.title)
    assertEquals(Lifecycle.State.RESUMED, profile.viewLifecycleOwner.lifecycle.currentState)
    return profile
}

/** Taps the card row's Continue on [profile] and answers the birthday dialog with [birthday]. */
internal fun AppActivity.releaseCardWith(profile: ProfileFragment, birthday: String) {
    profile.requireView().findViewById<View>(R.id.continueButton).performClick()
    val dialog = awaitScreen<EnterBirthdayDialog>().requireView()
    dialog.findViewById<EditText>(R.id.birthdayEditText).setText(birthday)
    dialog.findViewById<View>(R.id.okButton).performClick()
}
