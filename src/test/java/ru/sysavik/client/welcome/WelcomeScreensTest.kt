/*
 * Shows the network-error dialog and the splash inside a Host fragment added to a real
 * AppActivity, then drives the main looper until each screen calls back. Host counts retries and
 * completions, and on completion it removes its child. The tests read Host's counters and its
 * child manager to see what the screen did.
 */
package ru.sysavik.client.welcome

import actions.Source
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.networkerror.NetworkErrorFragment
import app.splash.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * The network-error dialog and the main-flow splash, each shown in the app's activity and taking
 * its components from the Application's graph.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeScreensTest {

    /** The owner these screens look for among their parents. */
    class Host(private val child: () -> Fragment) : Fragment(),
        NetworkErrorFragment.RetryListener, Source.Callback {
        /**
         * Counted by onRetry and onComplete; each test expects exactly one call.
         */
        var retried = 0
        var completed = 0
        /**
         * View.generateViewId gives the container an id that does not clash with the app's
         * resource ids.
         */
        private val containerId = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val fragment = child()
            // A dialog is shown with showNow into the child manager rather than into the
            // container. Either way the child gets the tag child, which the tests and onComplete
            // look up.
            if (fragment is DialogFragment) fragment.showNow(childFragmentManager, "child")
            else childFragmentManager.beginTransaction().add(containerId, fragment, "child").commitNow()
        }

        override fun onRetry() { retried++ }
        override fun onComplete() {
            // Removing the child is what the splash test checks after the completion count.
            completed++
            childFragmentManager.findFragmentByTag("child")?.let { childFragmentManager.beginTransaction().remove(it).commitNow() }
        }
    }

    @get:Rule
    val standIn = BackendStandInRule()
    private val backend get() = standIn.backend

    private fun show(child: () -> Fragment): Host {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val host = Host(child)
        activity.supportFragmentManager.beginTransaction().add(R.id.activity_container, host).commitNow()
        // Idling runs the work that setup and the commit posted before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun networkErrorRetryCallsBack() {
        val host = show { NetworkErrorFragment() }
        val dialog = host.childFragmentManager.findFragmentByTag("child") as NetworkErrorFragment
        dialog.requireView().findViewById<View>(R.id.refreshButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, host.retried)
    }

    @Test
    fun splashShowsAndIsDismissedWhenItsModelCompletes() {
        val host = show { SplashFragment() }
        // The splash completes through its model rather than at once. The loop therefore sleeps
        // and idles the looper for up to ten seconds, until completed changes.
        val deadline = System.currentTimeMillis() + 10_000
        while (host.completed == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, host.completed)
        assertTrue(host.childFragmentManager.findFragmentByTag("child") == null)
    }
}
