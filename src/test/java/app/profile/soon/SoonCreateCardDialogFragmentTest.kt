/*
 * Turns notifications off on the shadow NotificationManager before the activity is launched.
 * launchToMainScreen().get() waits for the activity, passMainScreen moves past the main screen,
 * and the sheet is then awaited by its type. The header is compared with the string resource, so
 * the check does not depend on its wording. Closing is checked by the sheet's view becoming null.
 */
package app.profile.soon

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import auth.awaitScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.launchToMainScreen
import ru.sysavik.client.start.passMainScreen
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/** With the app's notifications off, the tab host's profile shows the card-coming-soon sheet, which its button closes. */
@RunWith(RobolectricTestRunner::class)
class SoonCreateCardDialogFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun theSheetShowsWhenNotificationsAreOffAndClosesOnItsButton() {
        val app = RuntimeEnvironment.getApplication()
        // This is set before launchToMainScreen, so the state is in place for anything that reads
        // it while the app starts.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val activity = launchToMainScreen().get()
        activity.passMainScreen()

        val sheet = activity.awaitScreen<SoonCreateCardDialogFragment>()
        assertEquals(app.getString(R.string.profile_soon_create_card_title),
            sheet.requireView().findViewById<TextView>(R.id.headerTextView).text.toString())
        sheet.requireView().findViewById<View>(R.id.superButton).performClick()
        // The dismissal does not happen at once; once the sheet's view is destroyed, view reads
        // null.
        idleUntil { sheet.view == null }
        assertNull(sheet.view)
    }
}
