/*
 * Runs the adult-category dialog inside AppActivity, with a host fragment as its owner. Tapping
 * the confirm button must call the owner's onConfirmed and dismiss the dialog. The looper is idled
 * after each step, because the dialog is shown and removed through asynchronous fragment
 * transactions.
 */
package app.galdeno.ui

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The adult-category gate shown in AppActivity with its view model from the catalog component: "I
 * am 18" tells the owner and closes the gate.
 */
@RunWith(RobolectricTestRunner::class)
class AdultCategoryDialogTest {

    /**
     * This test host implements the listener and shows the dialog on its child fragment manager,
     * under the tag "adult", so the dialog's parent fragment is this owner.
     */
    class Owner : Fragment(), AdultCategoryDialog.AdultCategoryListener {
        var confirmed = false

        /**
         * A bare FrameLayout is enough to give the fragment a view, so onViewCreated runs and
         * shows the dialog.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            AdultCategoryDialog().show(childFragmentManager, "adult")
        }

        override fun onConfirmed() {
            confirmed = true
        }
    }

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun confirmingTellsTheOwnerAndCloses() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val owner = Owner()
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, owner).commitNow()
        // DialogFragment.show commits asynchronously, so the looper must run before the dialog can
        // be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = owner.childFragmentManager.findFragmentByTag("adult") as AdultCategoryDialog

        dialog.requireView().findViewById<View>(R.id.adultBtn).performClick()
        // This idle lets the dismissal's transaction run, so the tag lookup below sees the dialog
        // removed.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(owner.confirmed)
        assertNull(owner.childFragmentManager.findFragmentByTag("adult"))
    }
}
